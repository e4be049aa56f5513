/*
 * Writes a validation request to the audit line in a fixed order: the base request items, then the
 * token hash, subject, realm, restricted flag and refresh flag.
 */
package com.obbenor.hadrian.api;

import com.obbenor.hadrian.common.logging.AuditLogRendererUtil;

/**
 * Renders a token validation request for the audit log: the token's hash, never the token.
 */
public class SsoValidateTokenReqAuditLogRenderer extends AbstractRequestAuditLogRenderer {
    /**
     * The same request object the base renderer got, kept with its own type so render can read its
     * fields; it is null until setReq runs.
     */
    private SsoValidateTokenRequest req;

    public void setReq(SsoValidateTokenRequest req) {
        super.setReq(req);
        this.req = req;
    }

    public void render(StringBuffer sb) {
        super.render(sb);
        AuditLogRendererUtil.renderItem(sb, "tokenHash", req.tokenHash());
        AuditLogRendererUtil.renderItem(sb, "subject", req.getSubject());
        AuditLogRendererUtil.renderItem(sb, "realm", req.getRealm());
        AuditLogRendererUtil.renderItem(sb, "restricted", req.getRestricted());
        AuditLogRendererUtil.renderItem(sb, "refreshIfAboutToExpire", req.getRefreshIfAboutToExpire());
    }
}
