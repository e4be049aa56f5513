/*
 * Keeps a search object and an ordered list in two maps under one shared string key. Subclasses
 * create and register these pairs and supply fresh lists by type. updateOrderedList refreshes the
 * stored lists in place through replaceList, so callers holding a list keep the same object and
 * receive its change events. removeObjects drops both entries for a key together.
 */
package com.obbenor.component.common.gui.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class OrderedListManager implements Constants
{
    private static Object lock = new Object();
    private static OrderedListManager manager;
    private static OrderedListFactory factory;
    private Map searchObjectMap;
    private Map ccOrderedListMap;

    private OrderedListManager()
    {
        searchObjectMap = new HashMap();
        ccOrderedListMap = new HashMap();
    }

    public abstract OrderedList getCCOrderedList(List list, String prefix, String ccQueryXml, CCSearch searchObject);

    protected abstract OrderedList getListByType(String type);

    /**
     * prefix must not be null. For each matching list, the stored search is pointed at a fresh
     * list from getListByType and its result is merged in. A key with no stored search or no fresh
     * list is skipped. The search result must be an ArrayList, or the cast throws
     * ClassCastException.
     */
    public void updateOrderedList(String prefix)
    {
        // re-run the stored search of every list with this prefix against the current data
        Iterator it = ccOrderedListMap.keySet().iterator();
        while (it.hasNext())
        {
            String key = (String)it.next();
            OrderedList list = (OrderedList)ccOrderedListMap.get(key);
            String listPrefix = list.prefix;
            if (prefix.equals(listPrefix))
            {
                CCSearch search = (CCSearch)searchObjectMap.get(key);
                OrderedList newList = getListByType(prefix);
                if (search != null && newList != null)
                {
                    search.setInputList(newList.getList());
                    List outputList = search.executeSearch();
                    list.replaceList((ArrayList)outputList);
                }
            }
        }
    }

    public CCSearch getSearchByKey(String key)
    {
        return (CCSearch)searchObjectMap.get(key);
    }

    public OrderedList getCCOrderedListByKey(String key)
    {
        return (OrderedList)ccOrderedListMap.get(key);
    }

    public void removeObjects(String keyFilter)
    {
        ccOrderedListMap.remove(keyFilter);
        searchObjectMap.remove(keyFilter);
    }
}
