/*
 * Prepares a text value as a comma-separated field. Empty input gives "", a leading =, @, + or -
 * gets an apostrophe in front, and a value containing a comma is wrapped in quotes.
 */
package cd.admincenter.utils;

import org.springframework.util.StringUtils;

public class Whitelist {
	private Whitelist() {
	}

	public static String getWhitelistData(String str) {

		if (!StringUtils.hasLength(str)) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		if (str.startsWith("=") || str.startsWith("@") || str.startsWith("+") || str.startsWith("-")) {
			sb.append("'").append(str);
			str = sb.toString();
		}

		if (str.contains(",")) {
			sb = new StringBuilder();
			if (str.contains("\"")) {
				// Each piece between quotes is wrapped again, so a"b,c becomes "a""b,c" with the
				// inner quote doubled.
				String[] temp = str.split("\"");
				for (String input : temp) {
					sb.append('"').append(input).append('"');
				}

			} else {
				sb.append('"').append(str).append('"');
			}
			return sb.toString();
		} else {
			return str;
		}
	}

}
