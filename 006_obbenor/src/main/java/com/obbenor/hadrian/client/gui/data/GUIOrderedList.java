/*
 * Ordered list that builds its new entries as plain GUIObjects from an id, a type and optional
 * attributes.
 */
package com.obbenor.hadrian.client.gui.data;

import com.obbenor.component.common.gui.data.GUIObject;
import com.obbenor.component.common.gui.data.OrderedList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Ordered list of the console's GUI objects. Objects it creates itself are plain GUIObjects of the
 * given type.
 */
public class GUIOrderedList extends OrderedList {

    public GUIOrderedList(String name) {
        super(name);
    }

    public GUIObject createObject(String id, String type) {
        return createObject(id, new HashMap(), type);
    }

    /**
     * Returns one object per id, in the list's order; an empty id list gives an empty result.
     */
    public ArrayList createObjects(String type, ArrayList ids) {
        ArrayList objects = new ArrayList();
        for (Iterator iter = ids.iterator(); iter.hasNext();) {
            objects.add(createObject((String) iter.next(), type));
        }
        return objects;
    }

    public GUIObject createObject(String id, Map attributes, String type) {
        // The caller's map is copied, and "id" and "_type" overwrite any attributes of the same
        // name.
        HashMap map = new HashMap(attributes);
        map.put("id", id);
        map.put("_type", type);
        return new GUIObject(null, map);
    }
}
