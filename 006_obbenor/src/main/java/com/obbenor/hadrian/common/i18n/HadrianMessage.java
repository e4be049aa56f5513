/*
 * A server message made of an id and optional parameters, whose text is looked up in the
 * HadrianMessages bundle named by BUNDLE rather than the base class's bundle. The constructors
 * pass no, one or several parameters on to Message unchanged.
 */
package com.obbenor.hadrian.common.i18n;

import com.obbenor.component.common.i18n.Message;

/**
 * A message of the server (HAASnnnx, SEASnnnx, ...): an id and its parameters, whose text comes
 * from the HadrianMessages bundle.
 */
public class HadrianMessage extends Message
{
    public static final String BUNDLE = "com.obbenor.hadrian.common.i18n.HadrianMessages";

    public HadrianMessage(String id)
    {
        super(id);
    }

    public HadrianMessage(String id, String param)
    {
        super(id, param);
    }

    public HadrianMessage(String id, String[] params)
    {
        super(id, params);
    }

    /**
     * Overrides the base class's bundle name with BUNDLE.
     */
    protected String getBundleName()
    {
        return BUNDLE;
    }
}
