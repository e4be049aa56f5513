package com.obbenor.hadrian.common.logging;

import com.obbenor.component.common.util.XMLUtil;

/**
 * Encodes text for the XML audit log: encodeASCII replaces every character outside printable ASCII
 * (and tab) with a \\uXXXX escape, encodeXMLDelims then escapes the XML delimiters.
 */
public class LogEncoder {

  public static String encodeASCII(String value) {
    // Null passes through as null rather than as the text "null".
    if (value == null) {
      return null;
    }
    StringBuffer sb = new StringBuffer(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      // Keeps 0x20 to 0x7e and tab only, so newlines and carriage returns are escaped too.
      if ((c >= 0x20 && c < 0x7f) || c == '\t') {
        sb.append(c);
      } else {
        sb.append(String.format("\\u%04x", (int) c));
      }
    }
    return sb.toString();
  }

  public static String encodeXMLDelims(String value) {
    return XMLUtil.replaceEntityChars(value);
  }
}
