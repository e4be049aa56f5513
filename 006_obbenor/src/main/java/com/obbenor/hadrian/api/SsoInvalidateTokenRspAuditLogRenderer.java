/*
 * Adds the invalidation outcome, subject and realm to the audit line after the base response
 * renderer's items; setRsp must be called before render.
 */
package com.obbenor.hadrian.api;

import com.obbenor.hadrian.common.logging.AuditLogRendererUtil;

/**
 * Renders a token invalidation response for the audit log.
 */
public class SsoInvalidateTokenRspAuditLogRenderer extends AbstractResponseAuditLogRenderer {
    private SsoInvalidateTokenResponse rsp;

    public void setRsp(SsoInvalidateTokenResponse rsp) {
        super.setRsp(rsp);
        this.rsp = rsp;
    }

    public void render(StringBuffer sb) {
        super.render(sb);
        // The primitive flag is boxed to a Boolean before it is rendered.
        AuditLogRendererUtil.renderItem(sb, "invalidated", Boolean.valueOf(rsp.isInvalidated()));
        AuditLogRendererUtil.renderItem(sb, "subject", rsp.getSubject());
        AuditLogRendererUtil.renderItem(sb, "realm", rsp.getRealm());
    }
}
