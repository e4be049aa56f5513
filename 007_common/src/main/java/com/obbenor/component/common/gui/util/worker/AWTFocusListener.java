/*
 * Holds one lazily created instance with a map from manager name to a list of observers;
 * deleteObservers drops a manager's entry. Access to the instance and to the map is synchronized.
 */
package com.obbenor.component.common.gui.util.worker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Single registry of focus observers, kept per panel manager name. A dialog removes the observers
 * of its manager when it is cleaned up.
 */
public class AWTFocusListener
{
    private static AWTFocusListener instance = null;
    private Map observers = new HashMap();

    private AWTFocusListener()
    {
    }

    public static synchronized AWTFocusListener getInstance()
    {
        if (instance == null)
        {
            instance = new AWTFocusListener();
        }
        return instance;
    }

    /**
     * Remove every observer registered for a manager.
     * @param managerName panel manager name, may be null
     */
    public synchronized void deleteObservers(String managerName)
    {
        // HashMap accepts a null key, so a null manager name is handled like any other name.
        List list = (List)observers.remove(managerName);
        if (list != null)
        {
            // The removed list is also cleared, so any other holder of the same list sees it
            // empty.
            list.clear();
        }
    }
}
