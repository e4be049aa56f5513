/*
 * Abstract factory whose subclasses build an OrderedList from a list of items and a prefix string.
 */
package com.obbenor.component.common.gui.data;

import java.util.List;

public abstract class OrderedListFactory
{
    private static Object lock = new Object();
    private static OrderedListFactory factory;

    protected OrderedListFactory()
    {
    }

    public abstract OrderedList createOrderedList(List list, String prefix);
}
