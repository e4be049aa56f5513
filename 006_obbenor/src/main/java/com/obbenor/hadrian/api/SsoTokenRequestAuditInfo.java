/*
 * Prepares a request and a response for audit logging by choosing a renderer from each object's
 * concrete type. Validate-token and invalidate-token requests and responses get dedicated
 * renderers, other non-null ones get the generic abstract renderers, and null clears the slot.
 * render writes each present part between Request and Response tags, and toString produces that
 * same text through doRender.
 */
package com.obbenor.hadrian.api;

import com.obbenor.hadrian.common.logging.AuditLogRenderer;

/**
 * container of subclass of SsoToken*Request/Response objects. Used to pass specific data to Audit Log formatters. 
 * 
 */
public class SsoTokenRequestAuditInfo {
    
    private static final String TAG_REQUEST = "Request";
    private static final String TAG_RESPONSE = "Response";
    
    /**
     * Null when nothing or null was set; render then skips that block.
     */
    private AuditLogRenderer reqRenderer;
    private AuditLogRenderer rspRenderer;
    
    
    public void setReq(com.obbenor.hadrian.api.AbstractRequest req) {
        // The specific types are tested before the generic fallback. A null req fails every
        // instanceof and reaches the else branch.
        if (req instanceof SsoValidateTokenRequest) {
            SsoValidateTokenReqAuditLogRenderer r = new SsoValidateTokenReqAuditLogRenderer();
            r.setReq((SsoValidateTokenRequest) req);
            this.reqRenderer = r;
        }
        else if (req instanceof SsoInvalidateTokenRequest) {
            SsoInvalidateTokenReqAuditLogRenderer r = new SsoInvalidateTokenReqAuditLogRenderer();
            r.setReq((SsoInvalidateTokenRequest) req);
            this.reqRenderer = r;
        }
        else {
            if (req != null) {
                AbstractRequestAuditLogRenderer r = new AbstractRequestAuditLogRenderer();
                r.setReq(req);
                this.reqRenderer  = r;
            }
            else {
                this.reqRenderer = null;
            }
        }
    }
    
    public void setRsp(com.obbenor.hadrian.api.AbstractResponse rsp) {
        // Same selection as setReq: specific response types first, then the generic renderer, with
        // null clearing the slot.
        if (rsp instanceof SsoValidateTokenResponse) {
            SsoValidateTokenRspAuditLogRenderer r = new SsoValidateTokenRspAuditLogRenderer();
            r.setRsp((SsoValidateTokenResponse) rsp);
            this.rspRenderer = r;
        }
        else if (rsp instanceof SsoInvalidateTokenResponse) {
            SsoInvalidateTokenRspAuditLogRenderer r = new SsoInvalidateTokenRspAuditLogRenderer();
            r.setRsp((SsoInvalidateTokenResponse) rsp);
            this.rspRenderer = r;
        }
        else {
            if (rsp != null) {
                AbstractResponseAuditLogRenderer r = new AbstractResponseAuditLogRenderer();
                r.setRsp(rsp);
                this.rspRenderer  = r;
            }
            else {
                this.rspRenderer = null;
            }
        }
    }

    /**
     * The request block always comes before the response block, each tag on its own line. With
     * only a response set, the output is "<Response>\n", the rendered response, then
     * "</Response>\n".
     */
    public void render(StringBuffer sb) {
        if (this.reqRenderer != null) {
            sb.append("<").append(TAG_REQUEST).append(">\n");
            this.reqRenderer.render(sb);
            sb.append("</").append(TAG_REQUEST).append(">\n");
        }
        if (this.rspRenderer != null) {            
            sb.append("<").append(TAG_RESPONSE).append(">\n");
            this.rspRenderer.render(sb);
            sb.append("</").append(TAG_RESPONSE).append(">\n");
        }
    }

    /** 
     * delegate to un-bury the renderer object.
     */
    public String doRender(Object obj) {
        if (obj instanceof SsoTokenRequestAuditInfo) {
            // The initial capacity of 512 characters is only a starting size; the buffer grows as
            // needed.
            StringBuffer sb = new StringBuffer(512);
            ((SsoTokenRequestAuditInfo)obj).render(sb);
            return sb.toString();
        }
        
        // Objects of any other type fall back to their own toString.
        return obj.toString();
    }
    
    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // Passing this always takes the render branch of doRender.
        return doRender(this);    
    }

}
