package com.obbenor.component.dispatcher;

import com.obbenor.hadrian.api.ResponseHandler;
import com.obbenor.hadrian.common.haas.HaasSubject;

/**
 * Per-request state handed down the filter chain. Filters read the session id and response
 * handler, and the auth filter sets the subject.
 */
public class DispatchContext
{
  Object rawRequest;

  ResponseHandler responseHandler;

  /**
   * Defaults to 0, which the auth filter rejects, so it must be set to 1 or more before dispatch.
   */
  long sessionId;

  HaasSubject subject;

  Object source;

  boolean loggable;

  /**
   * @return Returns the rawRequest.
   */
  public Object getRawRequest()
  {
    return rawRequest;
  }

  /**
   * @param requestData
   *          The rawRequest to set.
   */
  public void setRawRequest(Object requestData)
  {
    this.rawRequest = requestData;
  }

  /**
   * @return Returns the responseHandler.
   */
  public ResponseHandler getResponseHandler()
  {
    return responseHandler;
  }

  /**
   * @param responseHandler
   *          The responseHandler to set.
   */
  public void setResponseHandler(ResponseHandler responseHandler)
  {
    this.responseHandler = responseHandler;
  }

  /**
   * @return Returns the subject.
   */
  public HaasSubject getSubject()
  {
    return subject;
  }

  /**
   * @param subject
   *          The subject to set.
   */
  public void setSubject(HaasSubject subject)
  {
    this.subject = subject;
  }

  /**
   * @return Returns the sessionId.
   */
  public long getSessionId()
  {
    return sessionId;
  }

  /**
   * @param sessionId
   *          The sessionId to set.
   */
  public void setSessionId(long sessionId)
  {
    this.sessionId = sessionId;
  }

  /**
   * @return Returns the source.
   */
  public Object getSource()
  {
    return source;
  }

  /**
   * @param source
   *          The source to set.
   */
  public void setSource(Object source)
  {
    this.source = source;
  }

  public boolean getLoggable()
  {
    return loggable;
  }

  public void setLoggable(boolean loggable)
  {
    this.loggable = loggable;
  }

  /**
   * Returns the same flag as getLoggable.
   */
  public boolean isLoggable()
  {
    return loggable;
  }

}
