/*
 * Authenticates requests per session before passing them down the filter chain. Subjects are
 * cached by session id: a session end notification removes the entry. A login request, meaning
 * AuthInfo data or an authenticate operation, creates an entry and is answered directly. Any other
 * first request gets an anonymous subject and continues. Later login attempts on that session are
 * refused, and every other request is forwarded with the cached subject set on the context.
 */
package com.obbenor.component.dispatcher;

import com.obbenor.hadrian.api.ApiMessage;
import com.obbenor.hadrian.api.AuthInfo;
import com.obbenor.hadrian.api.SystemRequest;
import com.obbenor.hadrian.api.SystemResponse;
import com.obbenor.hadrian.common.haas.HaasAuthenticatorService;
import com.obbenor.hadrian.common.haas.HaasPrincipal;
import com.obbenor.hadrian.common.haas.HaasSubject;
import com.obbenor.hadrian.common.i18n.HadrianMessage;
import com.obbenor.hadrian.common.net.SessionEndNotification;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AuthDispatchFilter extends AbstractDispatchFilter
{

  private static Logger log4j = LogManager.getLogger(AuthDispatchFilter.class);

  /**
   * Copied from each incoming context, so it holds the flag of the most recent request; LogWrapper
   * reads it to pick the log level.
   */
  private boolean loggable = true;

  private LogWrapper log = new LogWrapper();

  HaasAuthenticatorService authenticator;

  /**
   * Session id, boxed as Long, mapped to that session's subject; the constructor wraps it so each
   * access is synchronized.
   */
  Map sessionsubjects;

  public AuthDispatchFilter()
  {
    sessionsubjects = Collections.synchronizedMap(new HashMap());
  }

  void setAuthenticator(HaasAuthenticatorService authenticator)
  {
    this.authenticator = authenticator;
  }

  public void handle(int type, Object request, DispatchContext ctx)
  {
    HaasSubject subject;

    // this code makes the assumption that each new
    // connection has a new subject
    if (ctx != null)
      loggable = ctx.getLoggable();
    
    // Session end notifications only drop the cached subject and return; they never reach later
    // filters.
    if (request instanceof SessionEndNotification)
    {
      long endedSession = ((SessionEndNotification) request).getSessionId();
      sessionsubjects.remove(new Long(endedSession));
      log.debug("Cleaning out sessionId - "+endedSession);
      return;
    }

    long sessionId = ctx.getSessionId();
    // Ids of zero or below are rejected before any lookup.
    if (sessionId < 1)
      throw new IllegalArgumentException("A valid session-id must be provided");

    subject = (HaasSubject) sessionsubjects.get(new Long(sessionId));

    if (subject == null)
    {
      if (isAuthRequest(request))
      {
        AuthInfo authInfo = retrieveAuthInfo(request);
        HaasPrincipal hp = null;
        if (isValidUserId(authInfo))
        {
          hp = new HaasPrincipal();
          hp.setName(authInfo.getUserid());
          subject = authenticator.authenticate(hp, authInfo.getPassword());
        } else
        {
          subject = authenticator.anonymousSubject();
        }
        // A null subject means the credentials were refused: nothing is cached, so the session can
        // try again, and the failure is still reported.
        if (subject != null)
        {
          sessionsubjects.put(new Long(sessionId), subject);
          ctx.setSubject(subject);
        }
        sendAuthResponse(ctx, subject, hp, request);
        return;
      } else if (isSystemRequest(request) && isAuthOperation(request))
      {
        // authenticate request did not have an AuthInfo request body
        // in this case, use Haas Anonymous Service
        subject = authenticator.anonymousSubject();
        sessionsubjects.put(new Long(sessionId), subject);
        ctx.setSubject(subject);
        sendAuthResponse(ctx, subject, subject.getPrincipal(), request);
        return;
      } else
      {
        // anonymous user is allowed.
        subject = authenticator.anonymousSubject();
        sessionsubjects.put(new Long(sessionId), subject);
      }
    } else
    {
      // Already authenticated, reject a repeated authentication request
      if (isAuthRequest(request))
      {
        sendAlreadyAuthenticatedAuthResponse(ctx, request);
        return;
      }
    }

    // Later filters read the subject from the context, so it must be set before forwarding.
    ctx.setSubject(subject);
    super.handle(type, request, ctx);
  }


  private AuthInfo retrieveAuthInfo(Object request)
  {
    AuthInfo authInfo;
    authInfo = (AuthInfo) ((SystemRequest) request).getRequestData();
    return authInfo;
  }

  private boolean isValidUserId(AuthInfo authInfo)
  {
    boolean isValidUserId = false;
    // True only for a non-null AuthInfo with a non-null, non-empty user id; otherwise the
    // anonymous subject is used.
    isValidUserId = (authInfo == null || authInfo.getUserid() == null || authInfo.getUserid().isEmpty()) ? false : true;
    return isValidUserId;
  }


  private void sendAlreadyAuthenticatedAuthResponse(DispatchContext ctx, Object request)
  {
    SystemResponse sr = new SystemResponse();
    setCorrelator(sr, request);

    sr.addMessage(new HadrianMessage("HAAS003E"));
    // already authenticated. Ignore this request.
    ctx.getResponseHandler().handleResponse(sr);
  }

  private boolean isAuthRequest(Object request)
  {
    return request instanceof SystemRequest && ((SystemRequest) request).getRequestData() instanceof AuthInfo;
  }

  private boolean isSystemRequest(Object request)
  {
    return request instanceof SystemRequest;
  }

  private boolean isAuthOperation(Object request)
  {
    // Compares the lower-cased operation, so "Authenticate" also matches.
    return request instanceof SystemRequest && ((SystemRequest) request).getOperation() != null && ((SystemRequest) request).getOperation().toLowerCase().equals("authenticate");
  }

  private void sendAuthResponse(DispatchContext ctx, HaasSubject subject, HaasPrincipal principal, Object request)
  {
    SystemResponse sr = new SystemResponse();
    setCorrelator(sr, request);

    // anonymous logins pass no principal; fall back to the subject's one
    HaasPrincipal named = principal != null ? principal : (subject != null ? subject.getPrincipal() : null);
    String name = named != null ? named.getName() : null;
    if (subject != null)
    {
      //authentication succeeded
      sr.addMessage(new HadrianMessage("HAAS001I", name));
    } else
    {
      //authentication failed
      sr.addMessage(new HadrianMessage("HAAS002E", name));
    }
    ctx.getResponseHandler().handleResponse(sr);
  }

  private void setCorrelator(SystemResponse sr, Object apiMsg)
  {
    if (apiMsg != null && apiMsg instanceof ApiMessage)
    {
      ApiMessage requestOrResponse = (ApiMessage) apiMsg;
      sr.setCorrelator(requestOrResponse.getCorrelator());
    }
  }

  class LogWrapper
  {
    private void debug(String msg)
    {
      // Writes at debug level when the last context was loggable and at trace level otherwise.
      if (log4j != null  && AuthDispatchFilter.this.loggable)
        log4j.debug(msg);
      else
        log4j.trace(msg);
    }
  }

}
