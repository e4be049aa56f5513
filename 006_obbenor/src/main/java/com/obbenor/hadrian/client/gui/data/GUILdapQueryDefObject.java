/*
 * Converts an LdapQueryDef to and from a GUI object whose attribute map holds the bean's
 * properties.
 */
package com.obbenor.hadrian.client.gui.data;

import com.obbenor.component.common.gui.data.GUIObject;
import com.obbenor.hadrian.api.LdapQueryDef;
import com.obbenor.hadrian.client.gui.data.util.GUIDataConverter;
import com.obbenor.hadrian.client.gui.proxy.Constants;

/**
 * GUI object of type "ldapquerydef" whose attributes are the properties of an LdapQueryDef.
 */
public class GUILdapQueryDefObject extends GUIObject implements Constants {

    public GUILdapQueryDefObject(String id) {
        super(null, PREFIX_LDAPQUERYDEF, id);
    }

    public GUILdapQueryDefObject(LdapQueryDef bean, String id) {
        this(id);
        GUIDataConverter.createMap(bean, attributes);
        // The bean's "class" property is dropped and never becomes an attribute.
        attributes.remove("class");
    }

    /**
     * A new bean is built on every call, so later edits to the attributes show up in it.
     */
    public Object getBean() {
        return GUIDataConverter.createBean(attributes, LdapQueryDef.class);
    }
}
