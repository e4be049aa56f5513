/*
 * Converts an HttpQueryDef to and from a GUI object whose attribute map holds the bean's
 * properties.
 */
package com.obbenor.hadrian.client.gui.data;

import com.obbenor.component.common.gui.data.GUIObject;
import com.obbenor.hadrian.api.HttpQueryDef;
import com.obbenor.hadrian.client.gui.data.util.GUIDataConverter;
import com.obbenor.hadrian.client.gui.proxy.Constants;

/**
 * GUI object of type "httpquerydef" whose attributes are the properties of an HttpQueryDef.
 */
public class GUIHttpQueryDefObject extends GUIObject implements Constants {

    public GUIHttpQueryDefObject(String id) {
        super(null, PREFIX_HTTPQUERYDEF, id);
    }

    public GUIHttpQueryDefObject(HttpQueryDef bean, String id) {
        this(id);
        GUIDataConverter.createMap(bean, attributes);
        // The bean's "class" property is dropped and never becomes an attribute.
        attributes.remove("class");
    }

    /**
     * A new bean is built on every call, so later edits to the attributes show up in it.
     */
    public Object getBean() {
        return GUIDataConverter.createBean(attributes, HttpQueryDef.class);
    }
}
