/*
 * Keeps a list of JMX notification listeners, each with an optional filter and handback, and
 * delivers notifications to them in registration order. Add and remove never change the current
 * list; they build a modified copy under the object's lock and swap it in. sendNotification takes
 * the current list reference under the same lock and iterates without holding it, so registrations
 * made during a send do not affect that send. A listener that throws is logged and delivery
 * continues to the rest.
 */
package com.obbenor.component.common.jmx;

import com.obbenor.component.common.logging.Logger;

import java.util.ArrayList;
import java.util.List;

import javax.management.ListenerNotFoundException;
import javax.management.MBeanNotificationInfo;
import javax.management.Notification;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;

/** A NotificationBroadcaster that wraps up a listener list.
 * This allows a user who really wants a NotificationBroadcaster, but doesn't want to write their own listener
 * delegation code, to do:
 * <pre>
 * private EventBroadcaster _events;
 * _events.addNotificationListener(listener, filter, handback);
 * for (:)
 *   {
 *   Notification n;
 *   _events.sendNotification(n);
 *   }
 *  </pre>
 * instead of keeping a track of listeners and their filters and passing in the matching filter and handback for each.
 */
public class EventBroadcaster implements NotificationBroadcaster {
	
	/**
	 * Used to warn on a failed removal and to log exceptions thrown by listeners.
	 */
	private static Logger logger = Logger.Factory.getLogger("EventBroadcaster");
	
    /// Inner class to hold registration information.

    private class ListenerInfo {
        public NotificationListener listener;
        NotificationFilter filter;
        Object handback;

        /** Equal when both wrap the identical listener object. */
        public boolean equals(Object obj) {
            if (!(obj instanceof ListenerInfo))
               return false;
            ListenerInfo that = (ListenerInfo)obj;
            return this.listener  == that.listener;
        }

        /**
         * Depends only on the listener, matching equals; listener is non-null because
         * addNotificationListener rejects null.
         */
        public int hashCode() {
            return listener.hashCode() + 1;
        }

        public ListenerInfo(NotificationListener listener, NotificationFilter filter, Object handback) {
           this.listener = listener;
           this.filter = filter;
           this.handback = handback;
        }
    }

    /**
     * A published list is never mutated, only replaced, which is what lets sendNotification
     * iterate a snapshot without locking.
     */
    private List listenerList = new ArrayList(2);

    /// NotificationBroadcaster interface.

	public void addNotificationListener(NotificationListener listener, NotificationFilter filter, Object handback) {
		
		// Checked before taking the lock, so a null listener never reaches ListenerInfo.hashCode.
		if(listener == null)
	        throw new IllegalArgumentException("Listener can't be null");
        synchronized(this) {
	        // Copy-on-write: a send already iterating the old list keeps seeing it unchanged.
	        List newList = new ArrayList(listenerList.size() + 1);
	        newList.addAll(listenerList);
	        newList.add(new ListenerInfo(listener, filter, handback));

	        listenerList = newList;
        }
	}

	/**
	 * Removes the first entry whose listener, filter and handback are all the same objects;
	 * identical duplicate registrations stay.
	 */
	public void removeNotificationListener(NotificationListener notificationListener,
										   NotificationFilter notificationFilter, Object handback)
	       throws ListenerNotFoundException {

        // Records whether the listener was seen with any filter and handback, which decides the
        // exception message.
        boolean found = false;
        synchronized (this) {
            List newList = new ArrayList(listenerList);
            int size = newList.size();
            for (int i = 0; i < size; i++) {
               ListenerInfo li = (ListenerInfo)newList.get(i);
               if (li.listener == notificationListener) {
                   found = true;
                   // Example: registered (L, F1, H), removed with (L, F2, H): found becomes true,
                   // nothing is removed, and the "with this filter and handback" exception is
                   // thrown.
                   if (li.filter == notificationFilter && li.handback == handback) {
                       newList.remove(i);
                       listenerList = newList;
                       return;
                   }
               }
            }
       }
       
       // Both exceptions are thrown after the lock is released.
       if (found) {
           throw new ListenerNotFoundException("Listener not registered with this filter and handback");
       }
       
       throw new ListenerNotFoundException("Listener not registered");
	}

	/**
	 * Removes every entry for the listener, whatever its filter and handback.
	 */
	public void removeNotificationListener(NotificationListener notificationlistener) throws ListenerNotFoundException {
		boolean found = false;
		synchronized(this) {
	        List newList = new ArrayList(listenerList);
	        // Walks backwards so remove(i) never shifts entries not yet visited; with entries [L,
	        // L] a forward walk would skip the second.
	        for(int i = newList.size() - 1; i >= 0; i--) {
	            ListenerInfo li = (ListenerInfo)newList.get(i);
	            if(li.listener == notificationlistener) {
	                newList.remove(i);
	                found = true;
	            }
	        }
	        
	        // The list is replaced even when nothing matched.
	        listenerList = newList;
		}
		
        if(!found) {
        	String msg = "The user specified listener is not found.";
        	logger.warn(msg);
            throw new ListenerNotFoundException(msg);
        }
	}

	public MBeanNotificationInfo[] getNotificationInfo() {
		return new MBeanNotificationInfo[] {};
	}
	
	public boolean sendNotification(Notification notification)  {
		// A null notification reaches no listener and returns false.
		if(notification == null)
	        return false;
		
		List currentList;
		
		synchronized (this) {
	        // Reading under the lock makes the latest assigned list visible, since the field is
	        // not volatile.
	        currentList = listenerList;
		}
		
        for(int i = 0; i < currentList.size(); i++) {
            ListenerInfo listenerinfo = (ListenerInfo)currentList.get(i);
            // A null filter accepts every notification.
            if(listenerinfo.filter != null && !listenerinfo.filter.isNotificationEnabled(notification))
                continue;
            
            try	{
            	listenerinfo.listener.handleNotification(notification, listenerinfo.handback);
            } catch(Exception exception) {
            	String listenerName = listenerinfo.listener == null ? "null" : listenerinfo.listener.getClass().getName();
            	logger.error("Error while sending notification to listener : " + listenerName, exception);
            }
        }

        // Returned whether or not any listener accepted or handled the notification.
        return true;
	}

}
