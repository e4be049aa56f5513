/*
 * Keeps one shared cache of definition lists for the console, one OrderedList per GUI object type,
 * tied to the agent of the current logon. getDefList fills a type's list from the agent the first
 * time it is asked for, and records that type in loaded so later calls reuse the cache. setAgent
 * empties both the lists and loaded, so the next logon reads everything again. createObject and
 * getBean convert between server beans and GUI objects, using beanClasses to find the bean class
 * of a type. The getdup methods return copies of the objects, so an editor can change them without
 * touching the cache.
 */
package com.obbenor.hadrian.client.gui.proxy;

import com.obbenor.component.common.gui.data.GUIException;
import com.obbenor.component.common.gui.data.GUIObject;
import com.obbenor.component.common.gui.data.OrderedList;
import com.obbenor.hadrian.api.CertValidationDef;
import com.obbenor.hadrian.api.CrlDef;
import com.obbenor.hadrian.api.HaasRoleDef;
import com.obbenor.hadrian.client.gui.data.GUICRLDefObject;
import com.obbenor.hadrian.client.gui.data.GUIOrderedList;
import com.obbenor.hadrian.client.gui.data.util.GUIDataConverter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds the console's agent and its cached definition lists, one OrderedList per GUI object type.
 */
public class GUIProxy implements Constants {

	private static final Logger logger = LogManager.getLogger(GUIProxy.class);

	/**
	 * Created lazily by getInstance; only the synchronized getInstance reads or writes it.
	 */
	private static GUIProxy instance;

	/** The bean class of each list type the server keeps. */
	private static final Map<String, Class> beanClasses = new HashMap<String, Class>();

	static {
		// Only these three types can be read from the server through getDefList or turned back
		// into beans through getBean; any other type maps to null.
		beanClasses.put(PREFIX_CRLDEF, CrlDef.class);
		beanClasses.put(PREFIX_CERTVALIDATIONDEF, CertValidationDef.class);
		beanClasses.put(PREFIX_HAASROLEDEF, HaasRoleDef.class);
	}

	private IGUIAgent agent;
	/**
	 * The keys are GUI object types. The cached lists are shared by every caller until setAgent
	 * clears them.
	 */
	private Map<String, OrderedList> lists = new HashMap<String, OrderedList>();
	/** The types whose lists were read from the server. */
	private Set<String> loaded = new HashSet<String>();

	protected GUIProxy() {
	}

	public static synchronized GUIProxy getInstance() {
		if (instance == null) {
			instance = new GUIProxy();
		}
		return instance;
	}

	public IGUIAgent getAgent() {
		return agent;
	}

	/**
	 * Sets the agent of a new logon; the cached lists of the previous one are dropped.
	 */
	public synchronized void setAgent(IGUIAgent agent) {
		// Clearing loaded together with lists makes the next getDefList of every type read from
		// the new agent.
		this.agent = agent;
		lists.clear();
		loaded.clear();
	}

	/**
	 * Gets the cached list of the type, created empty on first use.
	 */
	public synchronized OrderedList getList(String type) {
		// The cache is keyed by type. A type asked for before any read gets an empty list here,
		// and getDefList fills that same list later.
		OrderedList list = lists.get(type);
		if (list == null) {
			list = new GUIOrderedList(type);
			lists.put(type, list);
		}
		return list;
	}

	/**
	 * Adds a created object to the cached list of its type.
	 */
	public void add(GUIObject object) {
		// The object goes into the list of object.getType(). If that type has not been read yet,
		// the later read skips server entries with the same id, so this object stays.
		getList(object.getType()).add(object);
	}

	public OrderedList getcrldefList() {
		return getDefList(PREFIX_CRLDEF);
	}

	public OrderedList getdupcrldefList() {
		// Each of the getdup methods first loads the list if needed, then copies it.
		return copyOf(getcrldefList());
	}

	public OrderedList getcvdList() {
		return getDefList(PREFIX_CERTVALIDATIONDEF);
	}

	public OrderedList getdupcvdList() {
		return copyOf(getcvdList());
	}

	public OrderedList getHaasRoleList() {
		return getDefList(PREFIX_HAASROLEDEF);
	}

	public OrderedList getdupHaasRoleList() {
		return copyOf(getHaasRoleList());
	}

	/**
	 * The list of the type, read from the server on first use: one object per stored definition, its
	 * id the definition's name. A failed read is logged; the next use reads again.
	 */
	synchronized OrderedList getDefList(String type) {
		// An agent must be set before the first read of a type.
		OrderedList list = getList(type);
		if (!loaded.contains(type)) {
			try {
				// The bean class comes from beanClasses, so the type must be one of the three
				// registered ones.
				for (Iterator iter = agent.getList(beanClasses.get(type)).iterator(); iter.hasNext();) {
					GUIObject object = createObject(type, iter.next());
					// An object already cached under the same id is kept, and the server's copy is
					// skipped.
					if (list.get(object.getId()) == null) {
						list.add(object);
					}
				}
				// The type is marked only after every object has been added. If a read fails
				// partway, the objects already added stay, and the next read skips them by id.
				loaded.add(type);
			} catch (GUIException e) {
				logger.error(e.getMessage());
			}
		}
		return list;
	}

	/**
	 * A GUI object of the type holding the bean's properties as attributes.
	 */
	public static GUIObject createObject(String type, Object bean) {
		// A CrlDef keeps its bean inside a GUICRLDefObject instead of being flattened into
		// attributes.
		if (bean instanceof CrlDef) {
			return new GUICRLDefObject((CrlDef) bean);
		}
		// The bean's properties become the attribute map. The "class" key is dropped so it does
		// not become an attribute.
		Map attributes = GUIDataConverter.createMap(bean, new HashMap());
		attributes.remove("class");
		// The object's id is its name attribute. The temporary list is used only to build the
		// object and is not kept.
		return new GUIOrderedList(type).createObject((String) attributes.get(XMLTAG_NAME), attributes, type);
	}

	/**
	 * The definition an object of one of the server's lists stands for.
	 */
	public static Object getBean(GUIObject object) {
		// The mirror of createObject: a GUICRLDefObject hands back its own bean, and any other
		// object is rebuilt from its attributes.
		if (object instanceof GUICRLDefObject) {
			return ((GUICRLDefObject) object).getBean();
		}
		return GUIDataConverter.createBean(object.getAttributes(), beanClasses.get(object.getType()));
	}

	/**
	 * A list of copies of the list's objects, to edit without touching the cached ones.
	 */
	private OrderedList copyOf(OrderedList list) {
		// The copy takes the id of the source list.
		OrderedList copy = new GUIOrderedList(list.getId());
		GUIObject[] objects = list.getObjectArray();
		for (int i = 0; i < objects.length; i++) {
			// A CRL definition object copies itself, because its data sits in its bean rather than
			// in attributes.
			if (objects[i] instanceof GUICRLDefObject) {
				copy.add(((GUICRLDefObject) objects[i]).copy());
				continue;
			}
			// The copy keeps the id, type and attributes of the original.
			copy.add(copy.createObject(objects[i].getId(), objects[i].getAttributes(), objects[i].getType()));
		}
		return copy;
	}

	/**
	 * The connection definitions; no screen of the console creates or edits any.
	 */
	public OrderedList getconnectiondefList() {
		// Unlike the other list getters, this one never reads from the server; it only returns the
		// cached list, which is empty unless something added to it.
		return getList(Constants.PREFIX_CONNECTIONDEF);
	}
}
