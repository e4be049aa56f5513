package com.obbenor.component.common.jmx;

import javax.management.ListenerNotFoundException;
import javax.management.MBeanNotificationInfo;
import javax.management.Notification;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;

/** The NotificationBroadcaster javax.management interface.
 * <b>Think twice before using this interface.</b> It's designed to let anyone register to receive notifications of a particular type.
 * You don't have to tell us who will listen, and you don't need to know how many will listen.
 * Your concept of some response to events is not the same as another's.
 *
 * Many times implementing a listener interface, or sending events to another object, is actually the best way to go.
 */

public interface NotificationBroadcaster extends javax.management.NotificationBroadcaster {
	/**
	 * Unlike the javax interface, this declares the three-argument removal and sendNotification,
	 * so one type covers registering, removing and sending.
	 */
	public void addNotificationListener(NotificationListener listener, NotificationFilter filter, Object handback);
	public void removeNotificationListener(NotificationListener listener,
									NotificationFilter filter, Object handback) throws ListenerNotFoundException;
	public void removeNotificationListener(NotificationListener listener) throws ListenerNotFoundException;
	public MBeanNotificationInfo[] getNotificationInfo();
	public boolean sendNotification(Notification notification);
}
