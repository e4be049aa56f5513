package com.obbenor.component.common.gui.data;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Represents a single event
 */
public class GUIEvent
{
	/**
	 * Codes 1 to 3 also index TYPE_STRINGS. CONNECTION_LOST and UNAUTHORIZED have no entry there.
	 */
	public final static int OBJECT_CHANGED	= 1;
	public final static int CHILD_ADDED		= 2;
	public final static int CHILD_DELETED	= 3;

	public final static int CONNECTION_LOST	= 99;
	public final static int UNAUTHORIZED	= 100;
	
	/**
	 * Entry 0 is filler, so an event type code can be used directly as the index.
	 */
	public final static String[] TYPE_STRINGS = {
		"",
		"OBJECT_CHANGED",
		"CHILD_ADDED",
		"CHILD_DELETED"
	};


	GUIObject source;
	GUIObject child;
	int eventType;

	HashMap attribs;		// arbitrary attribute/value pairs associated with the event


	/**
	 * Constructs a new GUIEvent without a child.
	 *
	 * @param source The source GUIObject for which this event occurred.
	 * @param eventType The type of event
	 */
	public GUIEvent( GUIObject source, int eventType)
	{
		this.source = source;
		this.child = null;

		this.eventType = eventType;

		this.attribs = null;
	}


	/**
	 * Constructs a new GUIEvent with a child.
	 *
	 * @param source The source GUIObject for which this event occurred.
	 * @param eventType The type of event
	 * @param child The child GUIObject involved in the event
	 */
	public GUIEvent( GUIObject source, int eventType, GUIObject child)
	{
		this.source = source;
		this.child = child;

		this.eventType = eventType;

		this.attribs = null;
	}


	/**
	 * Constructs a new GUIEvent whose source is not a GUIObject; the source is not stored.
	 *
	 * @param source The source for which this event occurred.
	 * @param eventType The type of event
	 */
	public GUIEvent( Object source, int eventType)
	{
		// Here source, child and attribs keep their null defaults, so getSource() returns null for
		// events built this way.
		this.eventType = eventType;
	}


	/**
	 * Associates attribute changes for an event. A HashMap is stored internally by reference;
	 * any other Map is copied.
	 *
	 * @param attribs
	 */
	public void setAttributes( Map attribs)
	{
		// A null argument fails here because it is not a HashMap and the copying constructor
		// throws NullPointerException. A HashMap is kept by reference, so later changes by the
		// caller show up in the event.
		this.attribs = (attribs instanceof HashMap ? (HashMap)attribs : new HashMap( attribs));
	}


	/**
	 * Returns the map of changed attribute key/value pairs. The HashMap reference returned, if non-null,
	 * is a direct reference to the internal data structure, not a copy.
	 *
	 * @return The Map of attribute changes, or null if none are present.
	 */
	public HashMap getAttributes()
	{
		return attribs;
	}


	//-----------------------------------------------------------------
	// Accessors
	//-----------------------------------------------------------------

	public int getType() { return eventType; }
	public GUIObject getSource() { return source; }
	public GUIObject getChild() { return child; }


	//-----------------------------------------------------------------
	// java.lang.Object Overrides
	//-----------------------------------------------------------------

	public String toString()
	{
		StringBuffer buffer = new StringBuffer();

		// Only codes 1 to 3 get a name. Any other code, including 99 and 100, prints as "<invalid
		// event type 'n'>", so widen this range whenever TYPE_STRINGS grows.
		buffer.append( (eventType >= OBJECT_CHANGED &&
						eventType <= CHILD_DELETED ? TYPE_STRINGS[eventType] :
													 "<invalid event type '" + eventType + "'>"));

		buffer.append( ": source=");
		buffer.append( (source != null ? source.getKey() : "<null>"));

		buffer.append( " child=");
		buffer.append( (child != null ? child.getKey() : "<null>"));

		buffer.append( " ");

		if (attribs != null)
		{
			Iterator it = attribs.keySet().iterator();
		
			while (it.hasNext())
			{
				// Keys must be Strings or this cast throws ClassCastException. Example output:
				// "CHILD_ADDED: source=k1 child=k2 state='up' ".
				String key = (String)it.next();
				Object value = attribs.get( key);

				buffer.append( key);
				buffer.append( "='");
				buffer.append( value);
				buffer.append( "' ");
			}
		}

		return buffer.toString();
	}
}
