package com.obbenor.component.common.gui.data;

import com.obbenor.component.common.util.FileUtil;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Base class for all other data objects.
 * 
 */
public class GUIObject implements Constants, Serializable {

  public static final GUIObject[] EMPTY_OBJECT_ARRAY = new GUIObject[0];
  public static final String[] EMPTY_STRING_ARRAY = new String[0];
  public static final Listener[] EMPTY_LISTENER_ARRAY = new Listener[0];

  // form the first line of an XML file
  public static final String XML_FIRSTLINE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";

  // not the best, but this is used in certain spots for alignment
  public static final String BLANKS = "                                                      ";

  private static final int COMPARATOR_TYPE_STRING = 1;
  private static final int COMPARATOR_TYPE_INTEGER = 2;
  private static final int COMPARATOR_TYPE_DATE = 3;
  private static final int COMPARATOR_TYPE_ALERT = 4;

  public static void setAttributeArray(Map map, String key, String subkey, String[] values) {
    assert map != null && key != null;

    if (subkey == null) {
      // save the array as a combined string
      StringBuffer buffer = new StringBuffer();
      for (int i = 0; values != null && i < values.length; i++) {
        if (buffer.length() > 0) {
          buffer.append(",");
        }
        buffer.append(values[i].trim());
      }

      String value = buffer.toString();
      if (value.equals("")) {
        map.remove(key);
      }
      else {
        map.put(key, value);
      }
      return;
    }

    removeAttributeArray(map, key, subkey);

    if (values == null || values.length == 0) {
      return;
    }

    map.put(key, "");

    String tagPrefix = key + "." + subkey + "[";
    if (values != null) {
      for (int i = 0; i < values.length; i++) {
        assert values[i] != null : "'null' values are not allowed in values array";
        String value = values[i].trim();
        String curKey = tagPrefix + i + "]";
        map.put(curKey, value);
      }
    }
  }

  public static int[] getAttributeIntArray(Map map, String key, String subkey) {
    assert map != null && key != null && subkey != null;
    String[] strings = getAttributeArray(map, key, subkey);
    int[] values = new int[strings.length];
    for (int i = 0; i < strings.length; i++) {
      values[i] = Integer.parseInt(strings[i]);
    }
    return values;
  }

  public static String[] getAttributeArray(Map map, String key, String subkey) {
    assert map != null && key != null;

    if (subkey == null) {
      // get the combined string and split it out into
      // multiple values
      String value = (String) map.get(key);

      String[] values = (value != null) ? value.split(",") : EMPTY_STRING_ARRAY;

      // make sure we have trimmed spaces from values
      for (int i = 0; values != null && i < values.length; i++) {
        values[i] = values[i].trim();
      }
      return values;
    }

    ArrayList list = new ArrayList();
    int index = 0;
    String tagPrefix = key + "." + subkey + "[";
    String value = (String) map.get(tagPrefix + index + "]");
    while (value != null) {
      list.add(value.trim());
      index++;
      value = (String) map.get(tagPrefix + index + "]");
    }
    return (String[]) list.toArray(EMPTY_STRING_ARRAY);
  }

  public static String getAttributeArrayAsString(Map map, String key, String subkey) {
    if (subkey == null) {
      
      // this is easy, just return the string that we have as the true value
      String value = (String)map.get(key);
      return (value != null ? value : "");
    }
    
    String[] array = getAttributeArray(map, key, subkey);
    StringBuffer b = new StringBuffer();
    for (int i = 0; i < array.length; i++) {
      b.append(array[i]);
      if (i < array.length - 1) {
        b.append(",");
      }
    }
    
    return b.toString();
  }

  public static void removeAttributeArray(Map map, String key, String subkey) {
    assert map != null && key != null;

    map.remove(key);

    if (subkey != null) {
      String tagPrefix = key + "." + subkey + "[";
      String[] keys = (String[]) map.keySet().toArray(EMPTY_STRING_ARRAY);
      for (int i = 0; i < keys.length; i++) {
        if (keys[i].startsWith(tagPrefix)) {
          map.remove(keys[i]);
        }
      }
    }
  }

  public static final Comparator getIntegerComparator(String tagName) {
    return new CCComparator(tagName, COMPARATOR_TYPE_INTEGER);
  }

  public static final Comparator getStringComparator(String tagName) {
    return new CCComparator(tagName, COMPARATOR_TYPE_STRING);
  }

  public static final Comparator getDateComparator(String tagName) {
    return new CCComparator(tagName, COMPARATOR_TYPE_DATE);
  }

  public static final Comparator getAlertComparator(String tagName) {
    return new CCComparator(tagName, COMPARATOR_TYPE_ALERT);
  }

  public static final String getXMLFromBean(Object bean) {    
    try {
      File temp = File.createTempFile("rep", ".xml");
      XMLEncoder e = new XMLEncoder(
          new BufferedOutputStream(
              new FileOutputStream(temp)));
      e.writeObject(bean);
      e.close();
      String repbeanxml = FileUtil.readFile(temp).toString();
      temp.delete();
      return repbeanxml;
    } catch (Exception ex) {
      return "";
    }
  }

  public static final Object getBeanFromXML(String xml) {
    try {
      File temp = File.createTempFile("rep", ".xml");
      FileUtil.writeToFile(temp, xml);
      XMLDecoder d = new XMLDecoder(
                          new BufferedInputStream(
                          new FileInputStream( temp)));
      Object result = d.readObject();
      d.close();
      temp.delete();
      return result;
    } catch (Exception ex) {
      return "";
    }
  }
  
  // comparators for sorting objects by id, service id or priority
  public static Comparator compareById = new Comparator() {
    public int compare(Object o1, Object o2) {
      String s1 = (o1 instanceof GUIObject) ? ((GUIObject) o1).getId() : o1.toString();
      String s2 = (o2 instanceof GUIObject) ? ((GUIObject) o2).getId() : o2.toString();
      return s1.compareToIgnoreCase(s2);
    }

    public boolean equals(Object o) {
      return (this == o);
    }
  };
  
  public static Comparator compareByServiceId = new Comparator() {
    public int compare(Object o1, Object o2) {
      String s1 = (o1 instanceof GUIObject) ? ((GUIObject) o1).getServiceId() : o1.toString();
      String s2 = (o2 instanceof GUIObject) ? ((GUIObject) o2).getServiceId() : o2.toString();
      return s1.compareToIgnoreCase(s2);
    }

    public boolean equals(Object o) {
      return (this == o);
    }
  };  
  
  public static Comparator compareByPriority = new Comparator() {
	    public int compare(Object o1, Object o2) {
	      int i1 = (o1 instanceof GUIObject) ? ((GUIObject) o1).getIntAttribute("priority") : -1;
	      int i2 = (o2 instanceof GUIObject) ? ((GUIObject) o2).getIntAttribute("priority") : -1;
	      
	      Integer I1 = new Integer(i1); 
	      Integer I2 = new Integer(i2); 
	      
	      return I1.compareTo(I2);
	    }

	    public boolean equals(Object o) {
	      return (this == o);
	    }
	  };

  
  /**
   * Defined comparators for every object type so that when a list of objects for a particular type
   * are being displayed, we know how to sort them individually.
   */
  public static class CCComparator implements Comparator {
  	String tagName = "";
  	int comparatorType;
    
    public String getTag() {
      return tagName;
    }
    
    private static int parseIntOrMin(String s) {
      try {
        return Integer.parseInt(s);
      } catch(NumberFormatException ex) {
        return Integer.MIN_VALUE;
      }
    }
    
    private static long parseLongOrMin(String s) {
      try {
        return Long.parseLong(s);
      } catch(NumberFormatException ex) {
        return Long.MIN_VALUE;
      }
    }
    
    public CCComparator(String _tagName, int _comparatorType) {
      tagName = _tagName;
      comparatorType = _comparatorType;
    }
    
    public int compare(Object o1, Object o2) {
      
      String s1 = (o1 instanceof GUIObject) ? ((GUIObject) o1).getAttribute(tagName) : o1.toString();
      String s2 = (o2 instanceof GUIObject) ? ((GUIObject) o2).getAttribute(tagName) : o2.toString();
      
      String e1 = (o1 instanceof GUIObject) ? ((GUIObject) o1).getAttribute("eventId") : o1.toString();
      String e2 = (o2 instanceof GUIObject) ? ((GUIObject) o2).getAttribute("eventId") : o2.toString();
      if(comparatorType == COMPARATOR_TYPE_STRING){
      	if(s1 == null) {s1 = "";}
      	if(s2 == null) {s2 = "";}
        return s1.compareTo(s2);
      }
      else if(comparatorType == COMPARATOR_TYPE_INTEGER){
      	try {
      		int i1 = parseIntOrMin(s1);
      		int i2 = parseIntOrMin(s2);
      		return (i1 > i2) ? 1 : (i1 == i2) ? 0 : -1;
      	} catch(NumberFormatException ex) {
      		return 0;
      	}
      }
      else if(comparatorType == COMPARATOR_TYPE_DATE){
    	  try {
    		  long i1 = parseLongOrMin(s1);
    		  long i2 = parseLongOrMin(s2);
    		  return (i1 > i2) ? 1 : (i1 == i2) ? 0 : -1;
      	} catch(NumberFormatException ex) {
      		return 0;
      	}
      }
      else if(comparatorType == COMPARATOR_TYPE_ALERT){
      	try {
      		int i1 = parseIntOrMin(s1);
      		int i2 = parseIntOrMin(s2);
      		long eid1 = parseLongOrMin(e1);
      		long eid2 = parseLongOrMin(e2);
      		if(i1 > i2) {
      			return 1;
      		}
      		else if(i1 != i2) {
      			return -1;
      		}
      		else if(eid1 > eid2) {
      			return -1;  
      		}
      		else if (eid1 != eid2) {
      			return 1;
      		}
      		else {
      			return 0;
      		}
      	} catch(NumberFormatException ex) {
      		return 0;
      	}
      }
      else {
      	return 0;
      }
     
    }
    
    public boolean equals(Object o) {
      return (this == o);
    }
  }
    
  GUIObject parent;
  String prefix = "PREFIX";
  String key = null;
  String [] requiredTags = null;

  // attribute key-value pairs
  protected HashMap attributes;

  // each object may have multiple listeners monitoring the object for events
  protected ArrayList listeners = null;
  
  private Object listenerLock = new Object();

  // each object may have an array of children
  protected ArrayList children = null;


  // utility variables
  protected static HashMap typeNameLookup = new HashMap();
  



  /**
   * Constructor.
   * 
   * @param parent The object's parent.
   * @param type The object's type.
   * @param id The object's id.
   */
  protected GUIObject(GUIObject parent, String type, String id) {
    assert (type != null && !type.equals(""));
    assert (id != null && !id.equals(""));
    
    // store off parent and data
    this.parent = parent;
    // set up new local map for our data
    attributes = new HashMap();
    // set the object id
    attributes.put("id", id);
    attributes.put("_type", type);
    String typeName = (String) typeNameLookup.get(type);
    if (typeName == null) {
      typeName = "Unknown";
    }
    attributes.put("_typeName", typeName);
    setDefaults();
  }


  /**
   * Constructor, sets the attribute map directly.
   * 
   * @param parent The object's parent.
   * @param map The attribute hash map.
   */
  public GUIObject(GUIObject parent, Map map) {
    assert (map != null);
    this.parent = parent;
    attributes = (map instanceof HashMap) ? (HashMap) map : new HashMap(map);
    
    String typeName = (String) typeNameLookup.get(getType());
    if (typeName == null) {
      typeName = "Unknown";
    }
    attributes.put("_typeName", typeName);
    setDefaults();
  }


  /**
   * Gets the object's parent.
   * 
   * @return The parent object, or null.
   */
  public GUIObject getParent() {
    return parent;
  }


  /**
   * Get the selection icon key.
   * 
   * @return The key for the object type.
   */
  public String getTypeIconKey() {
    return "icon." + getType();
  }


  /**
   * Gets the value of the object Id attribute.
   * 
   * @return The Id value.
   */
  public String getId() {
    return getAttribute("id");
  }


  public String getServiceId() {
	    return getAttribute("serviceId");
  }
  
    
  /**
   * Set a new id for the object.
   * 
   * @param id The new value to set the id attribute to.
   */
  public void setId(String id) {
  	setAttribute("id", id);
  	key = null;
  }


  /**
   * Gets the type of the object.
   * 
   * @return The object type.
   */
  public String getType() {
    return getAttribute("_type");
  }

  public void setType(String type) {
    setAttribute("_type", type);
    key = null;
    String typeName = (String) typeNameLookup.get(type);
    if (typeName == null) {
      typeName = "Unknown";
    }
    attributes.put("_typeName", typeName);
  }


  /**
   * Get the object type name.
   * 
   * @return The type name.
   */
  public String getTypeName() {
    return getAttribute("_typeName");
  }


  /**
   * Gets the internal hash key for referencing the object.
   * 
   * @return The key used in the object's hash map.
   */
  public String getKey() {
 
    if (key != null) {
      return key;
    }

    String type = getType();
    String id = getId();
    assert (type != null);
    assert (id != null);
    
    key = (type + "_" + id).toUpperCase();
 
    return key;
  }

  
  
  /**
   * Gets the value of the object Version attribute.
   * 
   * @return The Version attribute value.
   */
  public String getVersion() {
  	return getAttribute("ver");
  }
  
    
  /**
   * Gets the value of the object Description attribute.
   * 
   * @return The Description attribute value.
   */
  public String getDescription() {
    return getAttribute("desc");
  }
  
  
  /**
   * Gets the value of the object's private Message attribute.
   * 
   * @return The message string.
   */
  public String getMessage() {
    return getAttribute("_message");
  }
    
  
  /**
   * Gets the value of the object's Enabled attribute.
   * 
   * @return true if enabled, false otherwise.
   */
  public boolean isEnabled() {
    return getBooleanAttribute("enabled");
  }
    

  /**
   * Set a new value for the Description attribute.
   * 
   * @param description The new description attribute value.
   */
  public void setDescription(String description) {
  	setAttribute("desc", description);
  }
  
  public String[] getGroupIds() {
      synchronized(this) {
          return getAttributeArray(this.getAttributes(), "serverGroups", "serverGroup");
      }  	
  }
  
  /**
   * Set a new value for the private Message attribute.
   * 
   * @param message The new message string.
   */
  public void setMessage(String message) {
    setAttribute("_message", message);
  }
   
  
  /**
   * Set the read only flag for the object.
   * 
   * @param readOnly If true, mark the object as being read-only.
   */
  public void setReadOnly(boolean readOnly) {
    setBooleanAttribute("_readOnly", readOnly);
  }


  /**
   * Gets the value of the object's read-only flag.
   * 
   * @return True if the object is marked as read-only.
   */
  public boolean getReadOnly() {
    return getBooleanAttribute("_readOnly");
  }
  
  
 /**
   * Set the status for the object.
   * 
   * @param status The new status for the object.
   */
  public void setStatus(String status) {
    setAttribute("_status", status);
    broadcast(new GUIEvent(this, 1));
  }


 /**
   * Gets the status for the object.
   * 
   * @return The last managed status for the object.
   */
  public String getStatus() {
    return getAttribute("_status");
  }  
  

  /**
   * Removes any existing message attributes from the object.
   */
  public void clearMessage() {
    removeAttribute("messageId");
    removeAttribute("shortText");
    removeAttribute("_message");
  }


  /**
   * Sets the value of an integer attribute.
   * 
   * @param name The attribute name.
   * @param value The value to set the attribute to.
   */
  public void setIntAttribute(String name, int value) {
  	setAttribute(name, String.valueOf(value));
  }
  

  /**
   * Set the value of an attribute. If the attribute already exists, the previous value is replaced.
   * A null value removes the attribute.
   * 
   * @param name The attribute name.
   * @param value The attribute value.
   */
  public void setAttribute(String name, String value) {
    assert(name != null);
    assert(!name.equals(""));
    
    synchronized(this) {
      if (value != null) {
        attributes.put(name, value);
      }
      else {
        attributes.remove(name);      
      }
    }
  }


  /**
   * Sets the value of a boolean attribute.
   * 
   * @param name The attribute name.
   * @param value The value of the attribute, true or false.
   */
  public void setBooleanAttribute(String name, boolean value) {
    setAttribute(name, (value ? "true" : "false"));     
  }
  

  /**
   * Removes an attribute from the map.
   * 
   * @param name The attribute name.
   */
  public void removeAttribute(String name) {
    assert(name != null);
    assert(!name.equals(""));    

    synchronized(this) {
      attributes.remove(name);
    }
  }


  /**
   * Checks if an attribute exists in the map.
   * 
   * @param name The attribute name.
   * 
   * @return True if the attribute has a map entry.
   */
  public boolean hasAttribute(String name) {
  	boolean bRC = false;
  	
    assert(name != null);
    
    synchronized(this) {
    	bRC = attributes.containsKey(name);
    }
    
    return bRC;
  }
  

  /**
   * Gets the value of an attribute.
   * 
   * @param name The attribute name.
   * 
   * @return The attribute's value, or null if not found.
   */
  public String getAttribute(String name) {
    assert(name != null);
    
    synchronized(this) {
      if ((attributes.get(name) == null) || (attributes.get(name) instanceof String)) {
        return (String) attributes.get(name);
      }
      else {
        return attributes.get(name).toString();      
      }
    }
  }


  /**
   * Gets the value of an attribute.
   * 
   * @param name The attribute name.
   * 
   * @return The attribute's value, or null if not found.
   */
  public Date getDateAttribute(String name) {
    assert(name != null);
    
    synchronized(this) {
      if ((attributes.get(name) == null) || (attributes.get(name) instanceof Date)) {
        return (Date) attributes.get(name);
      }
      else {
        // A date stored as text holds its milliseconds, as the date comparator reads it.
        try {
          return new Date(Long.parseLong(attributes.get(name).toString().trim()));
        }
        catch (NumberFormatException e) {
          return null;
        }
      }
    }
  }  
  
  /**
   * Get an attribute's value as a boolean.
   * 
   * @param tagName The attribute name.
   * 
   * @return True if the value is empty or "true" (ignoring case), false otherwise.
   */
  public boolean getBooleanAttribute(String tagName) {
    assert(tagName != null);
    
    boolean bRC = false;
    String value = getAttribute(tagName);
    if (value != null) {
      value = value.trim();
      if ((value.equals("")) || (value.equalsIgnoreCase("true"))) {
        bRC = true;
      }
    }
    
    return bRC;
  }

  
  /**
   * Get an attribute's value as an integer.
   * 
   * @param name The attribute name.
   * 
   * @return An integer representation of the attribute's value, or -1 if something bad happens.
   */
  public int getIntAttribute(String name) {
    int value = -1;
    try {
      assert(name != null);
      String string = getAttribute(name);
      if (string != null) {
        value = Integer.valueOf(string);      
      }
    }
    catch (Exception e) {
    }
    return value;
  }


  /**
   * Get an attribute's value as a long.
   * 
   * @param name The attribute name.
   * 
   * @return A long representation of the attribute's value, or -1 if something bad happens.
   */
  public long getLongAttribute(String name) {
    long value = -1;
    try {
      assert(name != null);
      String string = getAttribute(name);
      if (string != null) {
        value = Long.valueOf(string);      
      }
    }
    catch (Exception e) {
    }
    return value;
  }
    

  /**
   * Gets the value of an attribute as an array of strings.
   * 
   * @param name The attribute name.
   * 
   * @return An array of the strings comprising the attributes value.
   */
  public String[] getAttributeStrings(String name) {
    String value = getAttribute(name);
    if (value == null) {
      return new String[0];
    }
    return value.split(",");
  }
  
  
  /**
   * Gets the value of an expandable attribute. With a sub key, values are read from the
   * individual attributes "key.subkey[n]" where n is the array index, starting at 0 and stopping
   * at the first missing index. Without a sub key, the base attribute is read as a comma
   * delimited list.
   * 
   * @param key The base attribute name.
   * @param subkey The sub-object tag name.
   * 
   * @return String array of values parsed from attributes, or an empty array if nothing is found.
   */
  public String[] getAttributeArray(String key, String subkey) {
    assert(key != null);

    String[] array;
    
    synchronized(this) {
      array = getAttributeArray(attributes, key, subkey);
    }
    
    return array;
  }
  
  
  public int[] getAttributeIntArray(String key, String subkey) {
    assert(key != null && subkey != null);

    int[] array;
    
    synchronized(this) {
      array = getAttributeIntArray(attributes, key, subkey);
    }
    
    return array;
  }
  
  
  /**
   * Merges a collection of attributes into the existing ones.
   * 
   * @param attribs The attributes to set.
   */
  public void setAttributes(Map attribs) {
    // merge the new set of attributes with the existing ones
    synchronized(this) {
      if (attribs != null) {
        attributes.putAll(attribs);
      }
    }
  }
  

  /**
   * Places a collection of values back into the properties. Data is saved as an empty base
   * attribute "key" plus individual values stored as "key.subkey[n]" where n is the array index.
   * 
   * @param key The base attribute name.
   * @param subkey The sub-object tag name.
   * @param string A string containing multiple values (comma delimited), or null if the array is to
   *          be deleted from the object.
   */
  public void setAttributeArray(String key, String subkey, String string) {
    String[] values = ((string != null) ? string.split(",") : null);
    setAttributeArray(key, subkey, values);
  }


  /**
   * Places a collection of values back into the properties. Data is saved as an empty base
   * attribute "key" plus individual values stored as "key.subkey[n]" where n is the array index.
   * 
   * @param key The base attribute name.
   * @param subkey The sub-object tag name.
   * @param values The array of values to save.
   */
  public void setAttributeArray(String key, String subkey, String[] values) {
    assert(key != null && subkey != null);
    synchronized(this) {
      setAttributeArray(attributes, key, subkey, values);
    }
  }
  
  
  /**
   * Replaces the current data object with a new one.
   * 
   * @param attribs The attributes to set.
   */
  public void replaceAttributes(Map attribs) {
  	if (attribs != null) {
  		attributes = (attribs instanceof HashMap) ? (HashMap)attribs : new HashMap(attribs);
  	}
  }
  
  
  /**
   * Gets the object's attribute map.
   * 
   * @return An attribute map.
   */
  public HashMap getAttributes() {
    synchronized(this) {
    	return attributes;
    }
  }
  

  /**
   * Add a listener for events related to the object is being managed.
   * 
   * @param listener A listener.
   */
  public void addListener(Listener listener) {
    assert(listener != null);
    if (listeners == null) {
      listeners = new ArrayList();
    }
    synchronized(listenerLock) {
      listeners.add(listener);
    }
  }

  
  /**
   * Removes a listener from the objects list.
   * 
   * @param listener The listener to remove.
   */
  public void removeListener(Listener listener) {
    assert(listener != null);
    synchronized(listenerLock) {
    	if (listeners != null) {
    		listeners.remove(listener);
    	}
    }
  }
    
  
  /**
   * Removes all of the objects listeners.
   */
  public void removeAllListeners() {
    synchronized(listenerLock) {
    	if (listeners != null) {
    		listeners.clear();
    	}
    }
  }


  /**
   * Broadcasts the event to all listeners registered on the object.
   * 
   * @param event The event object to provide to the listeners.
   */
  protected void broadcast(GUIEvent event) {
    assert(event != null);
    if (listeners != null) {
      Listener[] curListeners = (Listener[]) listeners.toArray(EMPTY_LISTENER_ARRAY);
      for (int i = 0; i < curListeners.length; i++) {
        curListeners[i].eventNotify(event);
      }
    }
  }


  /**
   * Finds the child object, given a key.
   * 
   * @param key The child object key.
   * 
   * @return The child object if found, or null.
   */
  protected GUIObject getChild(String key) {
    assert(key != null);
    GUIObject ccObject = null;
    for (int i = 0; (children != null) && (i < children.size()) && (ccObject == null); i++) {
      GUIObject test = (GUIObject) children.get(i);
      if (test.getKey().equals(key.toUpperCase())) {
        ccObject = test;
      }
    }
    return ccObject;
  }


  /**
   * Adds a new child to the object.
   * 
   * @param child The child to add.
   */
  protected synchronized void addChild(GUIObject child) {
    assert(child != null);
    if (children == null) {
      children = new ArrayList();
    }
    if (children.contains(child)) {
      // we tried to add it twice - that's a no-no
      assert (false) : "Tried to add child to the collection that is already a member. key=" + child.getKey();
      return;
    }
    assert(!haveKey(child.getKey())) : "Attempted to add child with a duplicate key. key=" + child.getKey();
    
    children.add(child);    
  }

  
  /**
   * See if a group of children contain a specific key value.
   * 
   * @param key The object's key value.
   * 
   * @return True if a child is found with a matching key, false otherwise.
   */
  protected synchronized boolean haveKey(String key) {
  	boolean haveKey = false;
  	GUIObject[] objects = (GUIObject[])children.toArray(EMPTY_OBJECT_ARRAY);
  	for (int i = 0; (i < objects.length) && !haveKey; i++) {
  		if (objects[i].getKey().equals(key)) {
  			haveKey = true;
  		}
  	}
  	return haveKey;
  }


  /**
   * Removes a child, if found, returning true if the child was removed, false otherwise.
   * 
   * @param child The child to remove.
   * 
   * @return True if successful, false if the child was not found and removed.
   */
  protected synchronized boolean removeChild(GUIObject child) {
    assert(child != null);
    boolean b;
    if (children != null) {
      b = children.remove(child);
      if (!b) {
      	// not found by equality, so fall back to matching by key
      	String childKey = child.getKey();
      	for (int i = 0; i < children.size(); i++)
      	{
      		String key = ((GUIObject)children.get(i)).getKey();
      		if (key.equals(childKey)) {
      			Object o = children.remove(i);
      			if (o != null) {
      				b = true;
      			}
      		}
      	}
      }
      return b;
    }
    return false;
  }


    
  /**
   * Gets the object children.
   * 
   * @return The list of child objects, created empty if none exist yet.
   */
  public ArrayList getChildren() {
  	if (children == null) {
  		children = new ArrayList();
  	}
  	
  	return children;
  }


  
  /**
   * For debugging, just shows the attributes and not the object heirarchy.
   */
  public String toString() {
  	StringBuffer buffer = new StringBuffer();
  	buffer.append(getKey());
  	buffer.append(": ");
  	Iterator it = attributes.keySet().iterator();
  	while (it.hasNext()) {
  		String key = (String)it.next();
  		Object value = attributes.get(key);
  		buffer.append(key);
  		buffer.append("='");
  		buffer.append(value);
  		buffer.append("' ");
  	}

  	return buffer.toString();
  }
  
  public void validate() throws GUIException {
    if (requiredTags == null)
      return;
      for (int i = 0; i < requiredTags.length; i++) {
        String value = getAttribute(requiredTags[i]);
        if (value == null) {
          GUIException ex = new GUIException("msg.missingId");
          ex.setTagName(requiredTags[i]);
          throw ex;
        }
        if (value.trim().equals("")) {
          GUIException ex = new GUIException("msg.emptyId", requiredTags[i]);
          ex.setTagName(requiredTags[i]);
          throw ex;
        }
      }
    }    
    
  public void changed() {
      broadcast(new GUIEvent(this, 1));
  }  
   
  public Integer getValue(String string){
    Integer value = null;
    try{
      value = Integer.valueOf(string);
    } 
      catch (Exception ex) {
        value = null;
    }
    return value;
  }
  
  protected void setDefaults() {
  }
      
  public HashMap cloneAttributes() {
    HashMap newAttribs = new HashMap();
    synchronized(this) {
      HashMap attribs = getAttributes();
      Iterator it = attribs.keySet().iterator();
      while (it.hasNext()) {
        Object key = it.next();
        Object value = attribs.get(key);
        newAttribs.put(key, value);
      }
    }
    return newAttribs;
  }
  
  public void dump(){
  	dump(0);
  }
  
  public void dump(int level){
  	String indent = BLANKS.substring(0, level * 4);
    for (int i = 0; (children != null) && (i < children.size()); i++) {
      GUIObject child = (GUIObject) children.get(i);
      child.dump(level + 1);
    }
  }
  
}
