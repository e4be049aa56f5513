/*
 * Turns a CrlDef into a GUI object and back. The query definition is kept as its own GUI object
 * under PREFIX_QUERYDEF instead of the bean's queryDef property. getBean rebuilds the bean from
 * the attributes and sets the query from that object, and copy gives a duplicate that can be
 * edited independently.
 */
package com.obbenor.hadrian.client.gui.data;

import com.obbenor.component.common.gui.data.GUIObject;
import com.obbenor.hadrian.api.CrlDef;
import com.obbenor.hadrian.api.HttpQueryDef;
import com.obbenor.hadrian.api.LdapQueryDef;
import com.obbenor.hadrian.client.gui.data.util.GUIDataConverter;
import com.obbenor.hadrian.client.gui.proxy.Constants;

/**
 * GUI object of type "crldef". Its attributes are the CrlDef's properties; the query definition is
 * held under "querydef" as a GUILdapQueryDefObject or GUIHttpQueryDefObject.
 */
public class GUICRLDefObject extends GUIObject implements Constants {

    public GUICRLDefObject(String id) {
        super(null, PREFIX_CRLDEF, id);
    }

    public GUICRLDefObject(CrlDef bean) {
        this(bean.getName());
        GUIDataConverter.createMap(bean, attributes);
        // The class and raw queryDef properties are removed, so only the GUI query object travels
        // in the attributes.
        attributes.remove("class");
        attributes.remove("queryDef");
        attributes.put(PREFIX_QUERYDEF, createQueryDefObject(bean.getQueryDef()));
    }

    /**
     * The GUI object of a query definition bean; an empty LDAP query for none.
     */
    public static GUIObject createQueryDefObject(Object queryDef) {
        // HTTP is tested first; any other value, null included, becomes an empty LDAP query with
        // id PREFIX_LDAPQUERYDEF.
        if (queryDef instanceof HttpQueryDef) {
            return new GUIHttpQueryDefObject((HttpQueryDef) queryDef, PREFIX_HTTPQUERYDEF);
        }
        if (queryDef instanceof LdapQueryDef) {
            return new GUILdapQueryDefObject((LdapQueryDef) queryDef, PREFIX_LDAPQUERYDEF);
        }
        return new GUILdapQueryDefObject(PREFIX_LDAPQUERYDEF);
    }

    /**
     * A CrlDef from the attributes, with the query definition of the "querydef" object.
     */
    public Object getBean() {
        CrlDef bean = (CrlDef) GUIDataConverter.createBean(attributes, CrlDef.class);
        Object query = attributes.get(PREFIX_QUERYDEF);
        // Any other query object, or none, leaves the query unset, because the attributes no
        // longer carry queryDef.
        if (query instanceof GUILdapQueryDefObject) {
            bean.setQueryDef(((GUILdapQueryDefObject) query).getBean());
        } else if (query instanceof GUIHttpQueryDefObject) {
            bean.setQueryDef(((GUIHttpQueryDefObject) query).getBean());
        }
        return bean;
    }

    /**
     * A copy whose attributes and query definition can be edited without touching this object.
     */
    public GUICRLDefObject copy() {
        GUICRLDefObject copy = new GUICRLDefObject(getId());
        // putAll shares the attribute values, so the query object is replaced right away by a new
        // one; otherwise edits to the copy's query would reach this object.
        copy.attributes.putAll(attributes);
        copy.attributes.put(PREFIX_QUERYDEF, copyQueryDefObject(attributes.get(PREFIX_QUERYDEF)));
        return copy;
    }

    /**
     * A new query definition object of the same kind with the same attributes; an empty LDAP query
     * for none.
     */
    public static GUIObject copyQueryDefObject(Object query) {
        // A value that is neither kind, null included, yields an empty LDAP query; attributes are
        // copied only from a GUIObject.
        GUIObject copy = query instanceof GUIHttpQueryDefObject ? new GUIHttpQueryDefObject(PREFIX_HTTPQUERYDEF)
            : new GUILdapQueryDefObject(PREFIX_LDAPQUERYDEF);
        if (query instanceof GUIObject) {
            copy.getAttributes().putAll(((GUIObject) query).getAttributes());
        }
        return copy;
    }
}
