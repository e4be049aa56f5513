/*
 * Writes XML-style elements for audit log data into a caller's StringBuffer, with key/value pairs,
 * lists and Properties all feeding into renderItem. Only non-null values whose class is String, a
 * wrapper or a primitive are written, and the rest are skipped. Values are escaped via LogEncoder,
 * and values under password-like keys are masked.
 */
package com.obbenor.hadrian.common.logging;

import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Utility class to help format Sterling Secure Proxy audit log entry data sections.
 */
public class AuditLogRendererUtil {

  /**
   * key must be non-null because toLowerCase is called on it; the key element is written before
   * masking, so it stays readable.
   */
  public static void renderKeyValuePair(StringBuffer sb, String elementTag, String keyTag, String key, String valueTag, String value) {
    sb.append("<").append(elementTag).append(">\n");
    renderItem(sb, keyTag, key);

    //don't log password values
    String s = key.toLowerCase();
    // Matching is by substring of the lowercased key, so "userPassword" or "DbPwdHint" are both
    // masked.
    if (s.contains("password") || s.contains("pswd") || s.contains("pwd") || s.contains("passphrase")) {
      value = "********";
    }

    renderItem(sb, valueTag, value);
    sb.append("</").append(elementTag).append(">\n");
  }

  public static void renderItem(StringBuffer sb, String tag, String value) {
    if (value != null) {
      sb.append("<").append(tag).append(">");
      sb.append(escapeXmlDelims(value));
      sb.append("</").append(tag).append(">\n");
    }
  }

  /**
   * A null or non-simple object, such as a List, writes nothing, not even an empty tag.
   */
  public static void renderItem(StringBuffer sb, String tag, Object value) {
    if (value != null) {
      if (isPrimitiveType(value.getClass())) {
        renderItem(sb, tag, value.toString());
      }
    }
  }

  public static void renderList(StringBuffer sb, String listTag, String itemTag, List list) {
    if (list != null) {
      sb.append("<").append(listTag).append(">\n");
      // A null list writes nothing, but an empty list still writes its open and close tags.
      for (int j=0; j<list.size(); j++) {
        Object listItem = list.get(j);
        if (listItem != null) {
          if (isPrimitiveType(listItem.getClass())) {
            renderItem(sb, itemTag, listItem.toString());
          }
        }
      }
      sb.append("</").append(listTag).append(">\n");
    }
  }

  public static void renderProperties(StringBuffer sb, String propsTag, String elementTag, String keyTag,
      String valueTag, Properties props) {
    if (props != null) {
      sb.append("<").append(propsTag).append(">\n");
      // Only keySet entries are read, so Properties defaults are not rendered.
      Iterator<Object> keys = props.keySet().iterator();
      while (keys.hasNext()) {
        Object propKey = keys.next();
        Object propValue = props.get(propKey);
        if (propValue != null) {
          if (isPrimitiveType(propValue.getClass())) {
            renderKeyValuePair(sb, elementTag, keyTag, propKey.toString(), valueTag, propValue.toString());
          }
        }
      }
      sb.append("</").append(propsTag).append(">\n");
    }
  }

  public static boolean isPrimitiveType(Class klass) {
    // getClass never returns a primitive class, so boxed values pass via the wrapper checks.
    if (klass.isPrimitive() || klass.equals(String.class) || klass.equals(Boolean.class) ||
        klass.equals(Integer.class) || klass.equals(Long.class) || klass.equals(Double.class) ||
        klass.equals(Float.class) || klass.equals(Character.class) || klass.equals(Short.class) ||
        klass.equals(Byte.class)) {
      return true;
    }
    return false;
  }

  public static String escapeXmlDelims(String value) {
    if (value == null) {
      return "";
    } else {
      // ASCII encoding runs first, and delimiter escaping then runs on its output.
      return(LogEncoder.encodeXMLDelims(LogEncoder.encodeASCII(value)));
    }
  }
}
