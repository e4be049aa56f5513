/*
 * Writes a validation response to the audit line: the base response items, then the validated and
 * expired flags, the subject, the realm and the hash of any replacement token.
 */
package com.obbenor.hadrian.api;

import com.obbenor.hadrian.common.logging.AuditLogRendererUtil;

/**
 * Renders a token validation response for the audit log: the replacement token's hash, never the
 * token.
 */
public class SsoValidateTokenRspAuditLogRenderer extends AbstractResponseAuditLogRenderer {
    private SsoValidateTokenResponse rsp;

    public void setRsp(SsoValidateTokenResponse rsp) {
        super.setRsp(rsp);
        this.rsp = rsp;
    }

    public void render(StringBuffer sb) {
        super.render(sb);
        // Both flags are primitives, boxed to Boolean before rendering; setRsp must have run, or
        // rsp is null here.
        AuditLogRendererUtil.renderItem(sb, "validated", Boolean.valueOf(rsp.isValidated()));
        AuditLogRendererUtil.renderItem(sb, "expired", Boolean.valueOf(rsp.isExpired()));
        AuditLogRendererUtil.renderItem(sb, "subject", rsp.getSubject());
        AuditLogRendererUtil.renderItem(sb, "realm", rsp.getRealm());
        AuditLogRendererUtil.renderItem(sb, "tokenHash", rsp.tokenHash());
    }
}
