/*
 * Small case-insensitive string checks: containment, prefix matching after trimming, and detecting
 * a Windows OS name.
 */
package cd.admincenter.utils;

import org.springframework.util.StringUtils;

public class GenericUtils {

		private GenericUtils() {
		}
	
    public static boolean containsIgnoreCase(String str,String subString) {
    	// Both arguments must be non-null; a null throws NullPointerException.
    	return str.toLowerCase().contains(subString.toLowerCase());
    }
    
	/**
	 * To ignore case sensitiveness of startsWith
	 * @param startsWith string to search
	 * @param text search in string
	 * @return true, if found
	 */
	public static boolean startsWithIgnoreCase(String startsWith, String text) {		
		// Null or empty input on either side gives false. Both strings are trimmed first, so "ab"
		// matches "  ABC".
		if (StringUtils.hasLength(startsWith) && StringUtils.hasLength(text)) {
			return text.trim().toLowerCase().startsWith(startsWith.trim().toLowerCase());
		}
		return false;
	}      
    
    /**
	 * To check whether the given os name denotes Windows
	 * @param os os name
	 * @return true, if it contains "windows" ignoring case
	 */
	public static boolean isWindows(String os) {		
		 if (!StringUtils.hasLength(os)) {
			 return false;
		 }
		 // Example: "Windows 10" gives true.
		 return os.trim().toLowerCase().contains("windows");
	}    
}
