/*
 * Finds an element by scanning the text for its start tag, then takes everything up to the first
 * matching end tag. It decodes that span by unwrapping CDATA sections and replacing the five
 * predefined entities. Nesting and comments are not interpreted, so the result is the raw span
 * between the tags. bufferSize only sizes the StringBuffer used while decoding.
 */
package com.obbenor.hadrian.common.xml;

/**
 * Reads single element values from XML text without parsing it, for text that may not be
 * well-formed.
 */
public class XmlHelper {

	private int bufferSize;

	/**
	 * @param bufferSize the initial size of the buffer a value is decoded into
	 */
	public XmlHelper(int bufferSize) {
		this.bufferSize = bufferSize;
	}

	/**
	 * @return the text of the first element of that name (CDATA unwrapped, entities decoded), or
	 *         null when there is none
	 */
	public String getElementValue(String xml, String element) {
		if (xml == null) {
			return null;
		}
		String open = "<" + element;
		int from = 0;
		while (true) {
			int start = xml.indexOf(open, from);
			if (start < 0) {
				return null;
			}
			int end = xml.indexOf('>', start);
			if (end < 0) {
				return null;
			}
			// The character after the name must end the name, so a search for a skips ab: "<ab>"
			// fails this test and the search resumes one past its start.
			char next = xml.charAt(start + open.length());
			if (next == '>' || next == '/' || Character.isWhitespace(next)) {
				// A start tag ending in "/>" is an empty element, so its value is the empty string
				// rather than null.
				if (xml.charAt(end - 1) == '/') {
					return "";
				}
				int close = xml.indexOf("</" + element + ">", end);
				return close < 0 ? null : decode(xml.substring(end + 1, close));
			}
			from = start + 1;
		}
	}

	private String decode(String text) {
		StringBuffer sb = new StringBuffer(bufferSize);
		int i = 0;
		while (i < text.length()) {
			if (text.startsWith("<![CDATA[", i)) {
				int end = text.indexOf("]]>", i);
				end = end < 0 ? text.length() : end;
				sb.append(text.substring(i + 9, end));
				i = end + 3;
			} else if (text.charAt(i) == '&') {
				int end = text.indexOf(';', i);
				// An ampersand that has no semicolon, or is not one of the five named entities, is
				// copied as a literal and scanning resumes just after it; for "&#60;" the "&" is
				// kept and "#60;" follows as plain text.
				String entity = end < 0 ? "" : text.substring(i + 1, end);
				String value = entity.equals("lt") ? "<" : entity.equals("gt") ? ">" : entity.equals("amp") ? "&"
						: entity.equals("quot") ? "\"" : entity.equals("apos") ? "'" : null;
				if (value == null) {
					sb.append('&');
					i++;
				} else {
					sb.append(value);
					i = end + 1;
				}
			} else {
				sb.append(text.charAt(i++));
			}
		}
		return sb.toString();
	}
}
