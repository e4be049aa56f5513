/*
 * Swaps the keys and values of a map, trying to keep the input map's concrete class for the
 * result.
 */
package com.obbenor.component.common.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Utility package for common purposes.
 */
public final class MapUtil {       	

    private MapUtil(){}

    /**
     * Null values are skipped. When keys share a value, the key iterated last wins.
     */
    public static Map turnAround(Map map){

        Map back = newMap(map);

        Iterator itor = map.entrySet().iterator();
        while(itor.hasNext()){
            Map.Entry item = (Map.Entry) itor.next();
            Object key = item.getKey();
            Object val = item.getValue();
            if (val==null)
                continue;
            back.put(val, key);
        }
        return back;
    }

    public static Map newMap(Map map){
        try{
            // Needs an accessible no-argument constructor; otherwise a HashMap is returned.
            return (Map) map.getClass().newInstance();
        }
        catch(Exception ex){
            return new HashMap();                   
        }
    }
}
