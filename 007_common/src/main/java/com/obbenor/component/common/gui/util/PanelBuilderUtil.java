package com.obbenor.component.common.gui.util;

/**
 * Class <b> PanelBuilderUtil</b> provides misc utilities for populating panels.
 */
public class PanelBuilderUtil {

   /**
    * Only static methods; no instances.
    */
   private PanelBuilderUtil() { } // private constructor
   
   /***
    * Returns the portion of the passed in string up to the first occurrence of the delimiter. If no delimiter is
    * found, returns the string.
    * 
    * @param val
    *           the string to parse
    * @param delim
    *           the delimiter to find
    * @return the first delimited portion of the string up to the delimiter, or null if val is null.
    */
   public static String getFirstValueWithDelim(String val, char delim) {
      String value = null;
      if(val != null){
         // Example: "a,b" with ',' gives "a". A delimiter at index 0 gives an empty string.
         int idx = val.indexOf(delim);
         if(idx != -1){
            value = val.substring(0, idx);
         } else {
            value = val;
         }
      }
      return value;
   }
}
