/*
 * Splits the stylesheet output into lines and matches each one against a message-id pattern. Ids
 * are kept in first-seen order, with their parameter arrays stored in a map keyed by id. A later
 * line repeating an id already seen is skipped, so only the first parameters for each id count.
 */
package com.obbenor.hadrian.common.xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the findings of an XSL validation stylesheet. Each line that starts with a message id
 * (such as SEAS004E) is one finding; the rest of the line holds its parameters, separated by "|".
 * Output without any message id becomes one SEAS004E finding whose parameter is the whole text.
 */
public class XslValidationMsgParser {

	/**
	 * Three to five capital letters, three or four digits and one of I, W or E, then a word
	 * boundary; e.g. " ABC123E a | b " gives id ABC123E and parameters a and b.
	 */
	private static final Pattern LINE = Pattern.compile("^\\s*([A-Z]{3,5}\\d{3,4}[IWE])\\b\\s*(.*)$");

	private List msgIds = new ArrayList();
	private Map msgParams = new HashMap();

	public XslValidationMsgParser(String msgText) {
		String[] lines = msgText == null ? new String[0] : msgText.split("\r?\n");
		for (int i = 0; i < lines.length; i++) {
			Matcher m = LINE.matcher(lines[i]);
			if (m.matches() && !msgParams.containsKey(m.group(1))) {
				msgIds.add(m.group(1));
				String rest = m.group(2).trim();
				// A line holding only the id gets an empty array; the split also drops the spaces
				// around each bar.
				msgParams.put(m.group(1), rest.length() == 0 ? new String[0] : rest.split("\\s*\\|\\s*"));
			}
		}
		if (msgIds.isEmpty()) {
			msgIds.add("SEAS004E");
			msgParams.put("SEAS004E", new String[] { msgText == null ? "" : msgText.trim() });
		}
	}

	public List getMsgIds() {
		return msgIds;
	}

	public String[] getMsgParams(String msgId) {
		// Returns null for an id that was not found in the output.
		return (String[]) msgParams.get(msgId);
	}
}
