package com.obbenor.component.dispatcher;

import com.obbenor.component.common.listener.ConcurrentBroadcasterImpl;
import com.obbenor.component.common.listener.EventListener;
import com.obbenor.component.common.listener.Filter;
import com.obbenor.hadrian.common.config.RequestListener;
import com.obbenor.hadrian.common.haas.HaasAuthenticatorService;
import com.obbenor.hadrian.common.haas.HaasAuthorizerService;
import com.obbenor.hadrian.common.system.ServiceWithLifecycle;
import com.obbenor.hadrian.common.xml.ConversionController;
import com.obbenor.hadrian.common.xml.Converter;
import com.obbenor.hadrian.common.xml.FilteredConverter;

import java.util.Iterator;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Entry point that turns byte requests into strings and runs every request through the filter
 * chain built in start().
 */
public class DispatcherImpl implements Dispatcher, ServiceWithLifecycle
{
  private static Logger log = LogManager.getLogger(DispatcherImpl.class);

  // broadcaster for the actual request recipients
  private ConcurrentBroadcasterImpl broadcaster = new ConcurrentBroadcasterImpl();

  private List listeners;

  private XmlConversionFilter xmlFilter = new XmlConversionFilter();

  // the first filter of the dispatch pipeline; further filters are chained in initPipeline()
  private DispatchFilter pipeline = xmlFilter;

  private HaasAuthenticatorService authenticator;
  private HaasAuthorizerService authorizer;


  private void dispatch(String request, DispatchContext rh)
  {
    // Blank text requests get an empty byte response and skip the pipeline.
    if (request.trim().equals(""))
    {
      rh.getResponseHandler().handleResponse("".getBytes());
      return;
    }
    pipeline.handle(Dispatcher.STRING, request, rh);
  }

  private void dispatch(Object request, DispatchContext rh)
  {
    pipeline.handle(Dispatcher.OBJECT, request, rh);
  }


  public void addListener(EventListener listener)
  {
    broadcaster.addListener(listener);

  }

  public void addConverter(Converter converter)
  {
    xmlFilter.registerConverter(converter);
  }

  /**
   * Handles a request by passing it through the dispatch pipeline.
   * 
   * @param type
   *          STRING if the request is a byte array, OBJECT otherwise.
   * @param request
   *          The request to handle.
   * @param ctx
   *          The context of the request.
   */
  public void handle(int type, Object request, DispatchContext ctx)
  {
    if (request == null)
      throw new IllegalArgumentException("Null request is not allowed");
    if (type == Dispatcher.STRING)
    {
      // The bytes are decoded with the platform default charset.
      String strRequest = new String((byte []) request);
      dispatch(strRequest, ctx);
    }
    else
      dispatch(request, ctx);

  }

  public void setRequestListeners(List listeners)
  {
    this.listeners = listeners;
  }

  public void setConverters(List converters)
  {
    xmlFilter.setConverters(converters);
  }

  /**
   * @param transformer
   *          The transformer to set.
   */
  public void setTransformer(ConversionController transformer)
  {
    this.xmlFilter.setTransformer(transformer);
  }

  public void setHaasAuthenticator(HaasAuthenticatorService authenticator)
  {
    this.authenticator = authenticator;
  }

  public void setHaasAuthorizer(HaasAuthorizerService authorizer)
  {
    this.authorizer = authorizer;
  }


  /**
   * @see com.obbenor.hadrian.common.system.ServiceWithLifecycle#start()
   */
  public void start() throws Exception
  {
    // add all listeners with filter
    log.debug("Starting Dispatcher.");
    // The listeners must be set before start, and each element must be a RequestListener.
    Iterator iter = listeners.iterator();
    while (iter.hasNext())
    {

      RequestListener element = (RequestListener) iter.next();

      EventListener el = element.getListener();
      Filter f = element.getFilter();

      broadcaster.addListener(el, f);
    }
    // Chain order is XML conversion, then authentication, then authorization, then broadcast.
    // Authorization relies on the subject set by authentication.
    initPipeline();
    xmlFilter.initialize();
  }

  /**
   * The authenticator and authorizer setters must run first, because the filters take those values
   * only here. Calling this again builds a new auth filter and so drops all cached session
   * subjects.
   */
  public void initPipeline()
  {
    // setup the dispatcher pipeline. Premise: there's an XML converter to begin with - at least.
    AuthDispatchFilter authFilter = new AuthDispatchFilter();
    authFilter.setAuthenticator(authenticator);
    xmlFilter.setNextFilter(authFilter);

    AuthzDispatchFilter authzFilter = new AuthzDispatchFilter();
    authzFilter.setAuthorizer(authorizer);
    authFilter.setNextFilter(authzFilter);
    
    // the broadcast filter broadcasts the request to all request listeners
    authzFilter.setNextFilter(new DispatchBroadcaster());
  }


  /**
   * @see com.obbenor.hadrian.common.system.ServiceWithLifecycle#stop()
   */
  public void stop() throws Exception
  {

  }

  /**
   * @see com.obbenor.hadrian.common.system.ServiceWithLifecycle#init(java.lang.Object)
   */
  public void init(Object config) throws Exception
  {
    
  }

  public void setEnvelopeConverter(FilteredConverter converter)
  {
    xmlFilter.setEnvelopeConverter(converter);
  }

  
  
  // A simple Dispatcher that can be put at the end of the dispatch pipeline and 
  // that posts the request to all registered subscribers.
  class DispatchBroadcaster extends AbstractDispatchFilter
  {
    /**
     * Ends the chain and never calls a next filter, so any filter set after it is ignored.
     */
    public void handle(int type, Object request, DispatchContext ctx)
    { 
      broadcaster.broadcastEvent(request);
    }
  }
}
