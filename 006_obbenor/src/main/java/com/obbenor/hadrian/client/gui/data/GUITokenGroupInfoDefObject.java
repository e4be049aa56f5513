/*
 * Wraps a TokenGroupInfoDef bean as a GUIObject of type "tokenGroupDef" with no parent. Whenever a
 * bean is set, its readable properties are copied into the inherited attributes map through
 * GUIDataConverter.createMap. getBean goes the other way and builds a fresh bean from the current
 * attributes.
 */
package com.obbenor.hadrian.client.gui.data;

import com.obbenor.component.common.gui.data.GUIObject;
import com.obbenor.hadrian.api.TokenGroupInfoDef;
import com.obbenor.hadrian.client.gui.data.util.GUIDataConverter;
import com.obbenor.hadrian.client.gui.proxy.Constants;

public class GUITokenGroupInfoDefObject extends GUIObject implements Constants {

    private TokenGroupInfoDef tokenGroupInfoDef;

    @SuppressWarnings("unchecked")
    public GUITokenGroupInfoDefObject(String _id) {
        super(null, "tokenGroupDef", _id);
        init();
    }

    @SuppressWarnings("unchecked")
    public GUITokenGroupInfoDefObject(TokenGroupInfoDef _tokenGroupInfoDef, String _id) {
        super(null, "tokenGroupDef", _id);
        this.tokenGroupInfoDef = _tokenGroupInfoDef;

        init();
    }

    @SuppressWarnings("unchecked")
    public void init() {
        if (this.tokenGroupInfoDef != null)
            GUIDataConverter.createMap(this.tokenGroupInfoDef, this.attributes);

        // This reassigns the field to the value it already holds and fills the attribute map from it again.
        setTokenGroupInfoDef(this.tokenGroupInfoDef);
    }

    public Object getBean() {
        // Builds a new TokenGroupInfoDef from the attributes, so edits made to the map appear in
        // it. Returns null when no bean has been set, because instanceof fails on null.
        if (this.tokenGroupInfoDef instanceof TokenGroupInfoDef) {
            return GUIDataConverter.createBean(this.attributes, TokenGroupInfoDef.class);
        }
        return null;
    }
    /**
     * 
     * Accessor to get the associated bean
     * 
     */
    public TokenGroupInfoDef getTokenGroupInfoDef() {
        return this.tokenGroupInfoDef;
    }

    @SuppressWarnings("unchecked")
    public void setTokenGroupInfoDef(TokenGroupInfoDef tokenGroupInfoDef) {
        this.tokenGroupInfoDef = tokenGroupInfoDef;
        if (tokenGroupInfoDef == null) {
            return;
        }
        GUIDataConverter.createMap(tokenGroupInfoDef, this.attributes);
    }

}
