package com.obbenor.component.common.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/**
 * Utility class to familiarize objects relating to "Collection" interface
 */
public class CollectionUtil {
		
		/**
		 * lists are depicted to contain strings of server names or client categories
		 * add two lists and return another list by filtering out duplicates
		 * @param list1
		 * @param list2
		 * @return List
		 */
		public static List add (List list1, List list2 ){
			// The result holds list2 first in its own order, then the elements of list1 not
			// already present. Duplicates already inside list2 remain.
			List uniqueServerList = new ArrayList();

			//make sure lists are not null
			if( null == list1){
				uniqueServerList.addAll(list2);
				return uniqueServerList;
			}
			else if( null == list2){
				uniqueServerList.addAll(list1);
				return uniqueServerList;
			}
			//1. add list2 to uniqueServerList
			uniqueServerList.addAll(list2);
			//2. iterate list1. eliminate duplicates
			for (int i=0; i<list1.size(); i++) {
				Object o = list1.get(i);
				// Uses equals. For example list1 [a, b] and list2 [b, c] give [b, c, a].
				if (! uniqueServerList.contains(o)){
					uniqueServerList.add(o);
				}
			}
			//3. return uniqueServerList
			return uniqueServerList;
		}

    /**
     * Utility method to remove duplicates from a <CODE>List</CODE>.
     * Also the returned <CODE>List</CODE> will be sorted.
     *
     * @param list the <CODE>List</CODE> to remove duplicates from.
     *
     * @return <CODE>List</CODE> with duplicates removed and sorted.
     */
    public static List removeDuplicates(List list) {

        if (null == list) {

            return list;
        }

        // Elements must be mutually comparable and non-null. The result is in natural order and is
        // a fixed-size list backed by an Object array.
        TreeSet set = new TreeSet(list);

        return Arrays.asList(set.toArray());
    }
     /**
		 * get an array list of the values
		 *
		 * @param values values string
		 * @param separator separator
		 *
		 * @return ArrayList ArrayList of parsed values
		 */
		public static ArrayList getArrayList(String values, String separator)
		{
				ArrayList result = new ArrayList();
				String[] valueArray;

				if ((values != null) && (values.length() > 0))
				{
						if ((separator != null) && (separator.length() > 0))
						{
								// The separator is a regular expression, so "." or "|" must be
								// escaped. Trailing empty values are dropped by split.
								valueArray = values.split(separator);

								for (int i = 0; i < valueArray.length; i++)
								{
										if (valueArray[i] != null)
										{
												result.add(valueArray[i].trim());
										}
								}
						}
						else
						{
								// With no separator, the whole string is one untrimmed value.
								result.add(values);
						}
				}

				return result;
		}

}
