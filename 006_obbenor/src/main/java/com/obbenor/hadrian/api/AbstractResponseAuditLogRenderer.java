/*
 * Appends the fields shared by every response to an audit entry's data section, one renderItem
 * call per field into the caller's StringBuffer. setRsp must come first: render reads the stored
 * response directly and throws NullPointerException if none was set.
 */
package com.obbenor.hadrian.api;

import com.obbenor.hadrian.common.i18n.HadrianMessage;
import com.obbenor.hadrian.common.logging.AuditLogRenderer;
import com.obbenor.hadrian.common.logging.AuditLogRendererUtil;

/**
 * Renders the fields every response has into the data section of an audit entry: its type,
 * correlator, detail response code and the id of each message.
 */
public class AbstractResponseAuditLogRenderer implements AuditLogRenderer {
    private AbstractResponse rsp;

    public void setRsp(AbstractResponse rsp) {
        this.rsp = rsp;
    }

    public void render(StringBuffer sb) {
        AuditLogRendererUtil.renderItem(sb, "type", rsp.getClass().getSimpleName());
        AuditLogRendererUtil.renderItem(sb, "correlator", rsp.getCorrelator());
        AuditLogRendererUtil.renderItem(sb, "detailResponseCode", rsp.getDetailResponseCode());
        // Adds one "msgID" item per message, in list order; a response with no messages adds none.
        for (HadrianMessage m : rsp.getMessages()) {
            AuditLogRendererUtil.renderItem(sb, "msgID", m.getId());
        }
    }
}
