package com.obbenor.component.common.listener;

/**
 * A Concurrent Multicaster.
 * An immutable pair of listeners; an event goes to the left one, then the right one.
 * 
 * Adding or removing a listener builds new multicasters instead of changing
 * existing ones, so a tree that is being broadcast to is never modified.
 *
 * @linkplain ConcurrentBroadcasterImpl for how the root is kept
 */
public class ConcurrentMulticaster implements EventListener {
	private final EventListener left, right;

	public ConcurrentMulticaster(EventListener left, EventListener right) {
		this.left = left;
		this.right = right;
	}

	public void onEvent(Object event) {
		left.onEvent(event);
		right.onEvent(event);
	}

	public static EventListener add(EventListener a, EventListener b) {
		// null stands for the empty tree.
		if (a == null) return b;
		if (b == null) return a;
		return new ConcurrentMulticaster(a, b);
	}

	public static EventListener remove(EventListener root, EventListener item) {
		// A null root, or a root equal to item, becomes null. A single non-matching listener is
		// returned unchanged.
		if (root != null && !root.equals(item)) {
           if (!(root instanceof ConcurrentMulticaster)) {
        	   return root;
           }
           
           return ((ConcurrentMulticaster) root).remove(item);
		} return null;
	}

	private EventListener remove(EventListener item) {
		// A child equal to item is dropped and the other side is not searched.
		if (item.equals(left)) return right;
		if (item.equals(right)) return left;
		EventListener left2 = remove(left, item);
		EventListener right2 = remove(right, item);
		// When nothing changed, this node is returned, so untouched branches are shared rather
		// than rebuilt.
		if (left.equals(left2) && right.equals(right2)) return this;
		return add(left2, right2);
	}
}
