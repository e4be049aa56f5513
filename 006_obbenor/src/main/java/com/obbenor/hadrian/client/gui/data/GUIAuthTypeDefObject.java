/*
 * Shared base of the authentication definition GUI objects: it copies a bean's properties into the
 * attribute map and rebuilds an AuthenticationDef from that map on demand.
 */
package com.obbenor.hadrian.client.gui.data;

import com.obbenor.component.common.gui.data.GUIObject;
import com.obbenor.hadrian.api.AuthenticationDef;
import com.obbenor.hadrian.client.gui.data.util.GUIDataConverter;
import com.obbenor.hadrian.client.gui.proxy.Constants;

/**
 * Base of the GUI objects of the authentication definitions: the attribute map is filled from an
 * AuthenticationDef and getBean builds a new one from the attributes, so edits show up there.
 * Each type extends this class and none extends another, so an instanceof test of one type in
 * AddAuthenDefWizard never catches another type.
 */
public abstract class GUIAuthTypeDefObject extends GUIObject implements Constants {

    /**
     * A null bean gives an object with empty attributes; the bean's "class" property is dropped so
     * it is never kept as an attribute.
     */
    @SuppressWarnings("unchecked")
    protected GUIAuthTypeDefObject(String type, AuthenticationDef bean, String _id) {
        super(null, type, _id);
        if (bean != null) {
            GUIDataConverter.createMap(bean, this.attributes);
            this.attributes.remove("class");
        }
    }

    public Object getBean() {
        return GUIDataConverter.createBean(this.attributes, AuthenticationDef.class);
    }
}
