/*
 * Authorizes each request against the subject already set on the context by the authentication
 * filter. The requested permission comes from the request itself. Allowed requests continue down
 * the chain, and denied ones get an error response naming the permission. An
 * IllegalArgumentException from the authorizer is answered with a separate error carrying the
 * subject's principal name.
 */
package com.obbenor.component.dispatcher;

import com.obbenor.hadrian.api.ApiMessage;
import com.obbenor.hadrian.api.HaasResourcePermission;
import com.obbenor.hadrian.api.Request;
import com.obbenor.hadrian.api.SystemResponse;
import com.obbenor.hadrian.common.haas.HaasAuthorizerService;
import com.obbenor.hadrian.common.i18n.HadrianMessage;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AuthzDispatchFilter extends AbstractDispatchFilter
{
  private static Logger log = LogManager.getLogger(AuthzDispatchFilter.class);

  HaasAuthorizerService authorizer;

  public void handle(int type, Object request, DispatchContext ctx)
  {
    // Every request reaching this filter must implement Request, or the cast throws
    // ClassCastException.
    HaasResourcePermission requestedPermission = permissionFor(request);
    boolean allowed = false;
    try 
    {
      allowed = authorizer.authorize(ctx.getSubject(), requestedPermission);
    } catch (IllegalArgumentException e)
    {
      // The request stops here after an error reply naming the subject's principal.
      sendUserDeletedResponse(ctx, ctx.getSubject().getPrincipal().getName(), request);
      return;
    }
    if (allowed)
      super.handle(type, request, ctx);
    else
      sendAccessDeniedResponse(ctx, requestedPermission, request);

  }

  private HaasResourcePermission permissionFor(Object request)
  {
    Request req = (Request) request;
    return req.requestedPermission();
  }

  private void sendAccessDeniedResponse(DispatchContext ctx, HaasResourcePermission requestedPermission, Object request)
  {
    SystemResponse sr = new SystemResponse();
    setCorrelator(sr, request);
    sr.addMessage(new HadrianMessage("HAAS004E", requestedPermission.toString()));
    ctx.getResponseHandler().handleResponse(sr);

  }

  private void sendUserDeletedResponse(DispatchContext ctx, String name,Object request)
  {
    SystemResponse sr = new SystemResponse();
    setCorrelator(sr, request);
    sr.addMessage(new HadrianMessage("HAAS005E", name));
    ctx.getResponseHandler().handleResponse(sr);
    
  }

  public void setAuthorizer(HaasAuthorizerService authorizer)
  {
    this.authorizer = authorizer;
  }

  private void setCorrelator(SystemResponse sr, Object apiMsg)
  {
    // Requests that are not ApiMessage get a response with no correlator set.
    if (apiMsg != null && apiMsg instanceof ApiMessage)
    {
      ApiMessage requestOrResponse = (ApiMessage) apiMsg;
      sr.setCorrelator(requestOrResponse.getCorrelator());
    }
  }
}
