/*
 * Keeps GUIObject children in one list, sorts them by an optional comparator and broadcasts
 * changes to listeners. Each added child gets the list as a listener, so the child's events reach
 * eventNotify and are passed on. Add, remove and sorting broadcast event codes 2, 3 and 1.
 * replaceList merges a fresh set of objects by key and id, so children that survive keep their
 * identity.
 */
package com.obbenor.component.common.gui.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class OrderedList
    extends GUIObject
    implements Listener
{
    Comparator comparator = null;

    public abstract GUIObject createObject(String id, String type)
    throws GUIException;

    public abstract ArrayList createObjects(String type, ArrayList DSIds)
    throws GUIException;

    public abstract GUIObject createObject(String id, Map attributes, String type);

    public OrderedList(String name)
    {
        super(null, "OL", name);
        getChildren();
    }

    public void setComparator(Comparator comparator)
    {
        this.comparator = comparator;
        if (comparator == null)
            return;
        sortBy(comparator);
    }

    /**
     * With a comparator set, sortBy also fires event 1 during this call, so listeners see event 1
     * before event 2 for the same add.
     */
    public void add(GUIObject object)
    {
        assert object != null;
        object.addListener(this);
        addChild(object);
        sortBy(comparator);
        broadcast(new GUIEvent(this, 2, object));
    }

    public void remove(GUIObject object)
    {
        assert object != null;
        removeChild(object);
        object.removeListener(this);
        sortBy(comparator);
        broadcast(new GUIEvent(this, 3, object));
    }

    public void removeAll()
    {
        // Iterates over a copy because each remove changes children, and sortBy may swap in a new
        // children list partway through.
        ArrayList clo = (ArrayList) children.clone();
        for(int i = 0; i < clo.size(); i++)
        {
            GUIObject test = (GUIObject)clo.get(i);
            remove(test);
        }
    }

    /**
     * Shifts one child by one place without re-sorting or broadcasting, and an out-of-range row
     * does nothing. Example: with [a,b,c], row 1 and up gives [b,a,c]; row 2 and down reinserts c
     * at min(3, 2) = 2, so nothing changes. The next sort with a comparator set undoes the move.
     */
    public void move(int row, boolean up)
    {
        Object o = get(row);
        if(o instanceof GUIObject)
        {
            children.remove((GUIObject)o);
            if(up)
            {
                children.add(Math.max(row - 1, 0), o);
            }
            else
            {
                children.add(Math.min(row + 1, children.size()), o);
            }
        }
    }

    public boolean contains(GUIObject object)
    {
        assert object != null;
        return getChildren().contains(object);
    }

    public GUIObject get(int index)
    {
        if(index < 0 || index >= getChildren().size())
            return null;
        else
            return (GUIObject)getChildren().get(index);
    }

    public GUIObject get(String id)
    {
        assert id != null;
        return get(getIndex(id));
    }

    public GUIObject[] getObjectArray()
    {
        return (GUIObject[])getChildren().toArray(GUIObject.EMPTY_OBJECT_ARRAY);
    }

    /**
     * Matches ids ignoring case and stops at the first hit. A null or unknown id gives -1, which
     * get(int) turns into null.
     */
    public int getIndex(String id)
    {
        if (id == null)
            return -1;
        int index = -1;
        for(int i = 0; i < children.size() && index == -1; i++)
        {
            String testId = "";
            GUIObject test = get(i);
            if(test.getId().equalsIgnoreCase(id))
                index = i;
        }
        return index;
    }

    /**
     * Compares by identity and scans the whole list, so it reports the last slot holding that
     * exact object, or -1 if there is none.
     */
    public int getIndex(GUIObject object)
    {
        assert object != null;
        int index = -1;
        for(int i = 0; i < children.size(); i++)
        {
            GUIObject test = get(i);
            if(test == object)
                index = i;
        }
        return index;
    }

    /**
     * Returns the live list, not a copy. After any sort, children is a new list, so a reference
     * kept from here no longer shows the current order.
     */
    public ArrayList getList()
    {
        return children;
    }

    /**
     * Removes children whose key matches no new object's key. Then it adds each new object whose
     * id no child has, or copies its attributes onto the child that has that id. Example: with
     * children a and b, and a new list b2 and c where b2 shares b's key and id, a is removed, b
     * takes b2's attributes and c is added. A null list empties the list.
     */
    public void replaceList(List newList)
    {
        if (newList == null)
            newList = new ArrayList();
        HashMap deletedItems = new HashMap();
        GUIObject items[] = (GUIObject[])children.toArray(GUIObject.EMPTY_OBJECT_ARRAY);
        for (int i = 0; i < items.length; i++)
        {
            boolean bDeleted = true;
            GUIObject object = items[i];
            for (int j = 0; j < newList.size() && bDeleted; j++)
            {
                GUIObject newObject = (GUIObject)newList.get(j);
                if (newObject != null && object.getKey().equals(newObject.getKey()))
                    bDeleted = false;
            }

            if (bDeleted)
                deletedItems.put(object, object);
        }

        for (Iterator it = deletedItems.values().iterator(); it.hasNext(); remove((GUIObject)it.next()));
        GUIObject newItems[] = (GUIObject[])newList.toArray(GUIObject.EMPTY_OBJECT_ARRAY);
        for (int i = 0; i < newItems.length; i++)
        {
            GUIObject newObject = newItems[i];
            if (newObject != null)
            {
                GUIObject object = get(newObject.getId());
                if (object == null)
                {
                    add(newObject);
                }
                else
                {
                    object.replaceAttributes(newObject.getAttributes());
                    broadcast(new GUIEvent(object, 1));
                }
            }
        }

        eventNotify(new GUIEvent(this, 1));
    }

    public void sort()
    {
        sortBy(comparator);
    }

    /**
     * Arrays.sort is stable for object arrays, so equal children keep their relative order. The
     * argument does not replace the stored comparator, so the next add or remove re-sorts by the
     * stored one. A null comparator returns the children with no event.
     */
    public ArrayList sortBy(Comparator comparator)
    {
        if (comparator == null)
            return getChildren();
        GUIObject temp[] = (GUIObject[])children.toArray(GUIObject.EMPTY_OBJECT_ARRAY);
        Arrays.sort(temp, comparator);
        ArrayList newList = new ArrayList();
        for (int i = 0; i < temp.length; i++)
            newList.add(temp[i]);

        children = newList;
        eventNotify(new GUIEvent(this, 1));
        return children;
    }

    public ArrayList sortById()
    {
        return sortBy(GUIObject.compareById);
    }

    public ArrayList sortByPriority()
    {
        return sortBy(GUIObject.compareByPriority);
    }

    public void eventNotify(GUIEvent event)
    {
        broadcast(event);
    }

    /**
     * Children that compare equal to the new one stay before it. Example: with [a, c] sorted by id
     * and new child b, only c compares greater, so b goes in at index 1, giving [a, b, c]. When no
     * child is greater, the new one is appended.
     */
    protected void addChild(GUIObject newChild)
    {
        if (newChild == null)
            return;
        if (comparator == null)
        {
            children.add(newChild);
            return;
        }
        // insert before the first child that sorts after the new one
        int newIndex = -1;
        for (int i = 0; i < children.size() && newIndex == -1; i++)
        {
            GUIObject child = (GUIObject)children.get(i);
            if (comparator.compare(child, newChild) > 0)
                newIndex = i;
        }

        if (newIndex == -1)
            newIndex = children.size();
        children.add(newIndex, newChild);
    }

    public void addListener(Listener listener)
    {
        super.addListener(listener);
    }

    public void removeListener(Listener listener)
    {
        super.removeListener(listener);
    }

    /**
     * Also detaches the list from each child, so child events are no longer passed on.
     */
    public void removeAllListeners()
    {
        super.removeAllListeners();
        for (int i = 0; i < getChildren().size(); i++)
        {
            Object o = getChildren().get(i);
            if (o instanceof GUIObject)
                ((GUIObject)o).removeListener(this);
        }

    }
}
