/*
 * Writes two audit items for a request into the buffer it is given: its simple class name as type,
 * and its correlator.
 */
package com.obbenor.hadrian.api;

import com.obbenor.hadrian.common.logging.AuditLogRenderer;
import com.obbenor.hadrian.common.logging.AuditLogRendererUtil;

/**
 * Renders the fields every request has into the data section of an audit entry.
 */
public class AbstractRequestAuditLogRenderer implements AuditLogRenderer {
    private AbstractRequest req;

    public void setReq(AbstractRequest req) {
        this.req = req;
    }

    /**
     * setReq must be called before render, because render dereferences req.
     */
    public void render(StringBuffer sb) {
        AuditLogRendererUtil.renderItem(sb, "type", req.getClass().getSimpleName());
        AuditLogRendererUtil.renderItem(sb, "correlator", req.getCorrelator());
    }
}
