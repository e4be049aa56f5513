/*
 * A mutable bean that pairs an event listener with the filter that decides which dispatched
 * requests reach that listener. Both fields start as null until their setters are called.
 */
package com.obbenor.hadrian.common.config;

import com.obbenor.component.common.listener.EventListener;
import com.obbenor.component.common.listener.Filter;

/**
 * A listener for dispatched requests together with the filter that selects the requests it gets.
 */
public class RequestListener
{
    private EventListener listener;

    /**
     * No check ties the filter to the listener; each is set on its own.
     */
    private Filter filter;

    public EventListener getListener()
    {
        return listener;
    }

    public void setListener(EventListener listener)
    {
        this.listener = listener;
    }

    public Filter getFilter()
    {
        return filter;
    }

    public void setFilter(Filter filter)
    {
        this.filter = filter;
    }
}
