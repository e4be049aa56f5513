/*
 * Adds the invalidation request's token hash to the audit line, after the base request renderer's
 * items.
 */
package com.obbenor.hadrian.api;

import com.obbenor.hadrian.common.logging.AuditLogRendererUtil;

/**
 * Renders a token invalidation request for the audit log: the token's hash, never the token.
 */
public class SsoInvalidateTokenReqAuditLogRenderer extends AbstractRequestAuditLogRenderer {
    /**
     * The same request the base renderer holds, kept with its own type; setReq must run before
     * render.
     */
    private SsoInvalidateTokenRequest req;

    public void setReq(SsoInvalidateTokenRequest req) {
        super.setReq(req);
        this.req = req;
    }

    public void render(StringBuffer sb) {
        super.render(sb);
        AuditLogRendererUtil.renderItem(sb, "tokenHash", req.tokenHash());
    }
}
