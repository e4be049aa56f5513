package com.obbenor.component.dispatcher;

import com.obbenor.component.common.i18n.Message;
import com.obbenor.hadrian.api.ApiMessage;
import com.obbenor.hadrian.api.AuthenticationResponse;
import com.obbenor.hadrian.api.Request;
import com.obbenor.hadrian.api.ResponseHandler;
import com.obbenor.hadrian.api.SystemResponse;
import com.obbenor.hadrian.common.NameValuePair;
import com.obbenor.hadrian.common.i18n.ApplicationMessages;
import com.obbenor.hadrian.common.i18n.HadrianMessage;
import com.obbenor.hadrian.common.xml.AuthInfoConverter;
import com.obbenor.hadrian.common.xml.ConversionController;
import com.obbenor.hadrian.common.xml.Converter;
import com.obbenor.hadrian.common.xml.FilteredConverter;
import com.obbenor.hadrian.common.xml.PassphraseConverter;
import com.obbenor.hadrian.common.xml.SystemRequestConveter;
import com.obbenor.hadrian.common.xml.SystemResponseConverter;
import com.obbenor.hadrian.common.xml.XmlHelper;
import com.obbenor.hadrian.common.xml.XmlParsingException;
import com.obbenor.hadrian.common.xml.XslValidationException;
import com.obbenor.hadrian.common.xml.XslValidationMsgParser;

import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** The XmlConversionFilter located at the head of a request handling filter chain.
 *<p>
 * It is responsible for converting all requests from xml to java objects. It is
 * also responsible for converting all responses from java objects to xml, if
 * they are not already in xml.
 * <p>
 * Conversion to and from xml is delegated to the configured converters.
 */
public class XmlConversionFilter extends AbstractDispatchFilter {

	private static Logger log4j = LogManager.getLogger(XmlConversionFilter.class);

	private List converters; 

	private boolean loggable = true;
	private LogWrapper log = new LogWrapper();

	private String appPropCompanyNameShort = ApplicationMessages.getString("app.prop.company.name.short");


	FilteredConverter envelopeConverter;

	ConversionController transformer;

	private static final String DUMMY_PROFILE = "sspDUMMYprofile";

	public void setTransformer(ConversionController cc) {
		this.transformer = cc;
	}

	public void setConverters (List converters) {
		this.converters = converters;
	}



	/** Called when the Component has received a request in XML form.
	 *
	 * Parse the XML, create the request, and delegate to the rest of the handler
	 * chain.
	 *
	 * @param request The XML request
	 * @param ctx The dispatch context holding the response handler which will handle the response
	 */
	private void dispatch (String request,  DispatchContext ctx) {

		// Check the log level for the correlator id
		if (ctx != null) {
			// The correlator's setting decides whether info and error messages go out at their own
			// level or are demoted to trace by LogWrapper.
			this.loggable = ctx.getLoggable();
		}

		if (log.isTraceEnabled()) {
			log.trace("Incoming XML request:\n" + request);
		}
		
		ResponseHandler origRh = ctx.getResponseHandler();

		ResponseHandler wrappedRh = new XmlResponseHandler (origRh);
		Request req = null;
		try {
			req = (Request) this.envelopeConverter.unmarshall(request);

			// Masking password in log file if present in string.
			if (req != null && req.toString().indexOf(DUMMY_PROFILE)>=0) {
				log.trace("->  Request: " + req.toString());
			} else {
				log.info("->  Request: " + req);
			}
			req.setContext(ctx);
			// The wrapper is installed only after unmarshalling succeeds, so the error paths below
			// still write to origRh. Error responses are already marshalled to bytes in
			// helpHandleException and must not pass through XmlResponseHandler, which would
			// marshal them again.
			ctx.setResponseHandler(wrappedRh);
			// The request is now an object, so it is forwarded as type 2. Here, type 1 always
			// means an XML string.
			super.handle (2, req, ctx);
		} catch (XslValidationException e) {
			// No request object exists yet, so the correlator comes from the raw XML.
			handleValidationException (origRh, null, request, e);
		} catch (XmlParsingException e) {
			handleProcessingException (origRh, e, null, request, "SEAS004E");
		} catch (Exception e) {
			handleProcessingException (origRh, e, req, request, "SEAS001E");
		}
	}

	
	/** Called when the Component has received a request in java object form.
	 *
	 * Delegate to the rest of the handler
	 * chain.
	 *
	 * @param request The request object
	 * @param ctx The dispatch context holding the response handler which will handle the response
	 */
	private void dispatch (Object request,  DispatchContext ctx) {

		// Check the log level for the correlator id
		if (ctx != null) {
			this.loggable = ctx.getLoggable();
		}

		try {
			super.handle (2, request, ctx);
		} catch (Exception e) {
			log.error(e);
		}
	}
	
	/** This is called when the response could not be converter to XML. The response
	 * should already be localized.
	 * 
	 * @param rh The response handler which eventually handle the response (the
	 * client).
	 * @param e The exception thrown when converting the response to xml
	 * @param response The bad response
	 */
	private void handleBadXmlInResponse (ResponseHandler rh, XmlParsingException e, Object response) {
		// Errors are always logged at full level, whatever the correlator asked for.
		this.loggable = true;
		log.error("Bad XML Response generated within Hadrian. Contact " + appPropCompanyNameShort +" Customer Support");
		handleException (rh, e, response, null, "SEAS006E", new String[0]);
	}
	
	/** This is called when there was an exception during processing of the request.
	 * 
	 * Errors in request processing (resolution, authentication, etc) should be
	 * caught inside the filter chain. This method is for catching errors that
	 * occur outside the filter levels.
	 */
	private void handleProcessingException (ResponseHandler rh, Exception e, Request req, String xmlRequest, String msgId) {
		// A null exception message becomes a single null parameter of the message.
		handleException (rh, e, req, xmlRequest, msgId, e.getMessage());
	}

	/** This is called when there was an exception validating the request.
	 */
	private void handleValidationException (ResponseHandler rh, Request request, String xmlRequest, XslValidationException e) {
		
		String msgText = e.getMessage();
		XslValidationMsgParser msgParser = new XslValidationMsgParser (msgText);

		
		SystemResponse sr = new SystemResponse();
		
		setCorrelator(sr, request, xmlRequest);

		// Each message id found in the validation text becomes its own message with the parameters
		// parsed for that id.
		List msgIds = msgParser.getMsgIds();
		Iterator iter = msgIds.iterator();
		while( iter.hasNext() ) {
			String msgId = (String)iter.next();
			String[] msgParams = msgParser.getMsgParams(msgId);
			sr.addMessage(new HadrianMessage(msgId, msgParams));
		}

		helpHandleException(rh, e, sr);
	}
			
			

	
	/** This is called when there was an exception during processing of the request.
	 * 
	 * Errors in request processing (resolution, authentication, etc) should be
	 * caught inside the filter chain. This method is for catching errors that
	 * occur outside the filter levels.
	 */
	private void handleException (ResponseHandler rh, Exception e, Request req, String xmlRequest, String msgId, String msgParam) {
		handleException (rh, e, req, xmlRequest, msgId, new String[]{msgParam});
	}
	

	/** This is called when there was an exception during processing of the response.
	 */
	private void handleException (ResponseHandler rh, Exception e, Object apiMsg,  String xmlRequest, String msgId, String[] msgParams) {
		SystemResponse sr = new SystemResponse();
		
		setCorrelator(sr, apiMsg,  xmlRequest);
		
		HadrianMessage msg = new HadrianMessage(msgId, msgParams);
		sr.addMessage(msg);
		
		helpHandleException(rh, e, sr);
	}
		
	
	/** Sets teh correlator of the error message.
	 * 
	 * It is taken either from the provided object or the entire request
	 * as a backup.
	 * 
	 * @param sr The response to set the correlator in
	 * @param apiMsg This may be a System Request.  If this is the case,
	 * the correlator is already in the system request.  Otherwise, 
	 * apiMsg will be null and the xmlRequest will hold the entire, original
	 * request.
	 * @param xmlRequest The entire, original request as an xml string
	 */
	private void setCorrelator(SystemResponse sr, Object apiMsg,  String xmlRequest) {

		// When apiMsg is non-null it must be an ApiMessage. When both arguments are null, the
		// correlator is left unset.
		if (apiMsg != null) {
			ApiMessage requestOrResponse =  (ApiMessage)apiMsg;
			sr.setCorrelator(requestOrResponse.getCorrelator());
		} else if (xmlRequest != null) {
			String correlator = extractCorrelator(xmlRequest);
			sr.setCorrelator(correlator);
		}
		
	}
	
	private String extractCorrelator(String xmlRequest) {
		XmlHelper h = new XmlHelper(8);
		return h.getElementValue(xmlRequest, "correlator");
	}
	
	private void helpHandleException (ResponseHandler rh, Exception e, SystemResponse sr) {
		this.loggable = true;

		log.error(sr.getMessage());
		log.error(e);
		
		if ( log.isTraceEnabled() && e instanceof XmlParsingException ) {
			log.trace("Bad Xml Data: " + ((XmlParsingException)e).getXml());
		}
		try	{
			String errorResponse = this.envelopeConverter.marshall(sr);
			rh.handleResponse(errorResponse.getBytes());
		}
		catch(XmlParsingException e2) {
			// With no response and no XML request, the SEAS006E response carries no correlator.
			handleBadXmlInResponse(rh, e2, null);
		}
	}
	

	
	/** Register a converter.
	 * <p>
	 * Note: this is not thread safe; however, we expect converters to
	 * only be registered during initial configuration.
	 * <p>
	 * @param converter The converter to be registered
	 */
	public void registerConverter(Converter converter) {
		// Delegates to the transformer, which must already be set.
		this.transformer.registerConverter(converter);
	}	
	
	/**
	 * Marshals each response to XML and passes the bytes to the wrapped handler. If marshalling
	 * fails, SEAS006E is sent to that handler instead.
	 */
	class XmlResponseHandler implements ResponseHandler {

		ResponseHandler nestedHandler;

		public XmlResponseHandler (ResponseHandler nestedHandler) {
			this.nestedHandler = nestedHandler;
		}

		/** Handle a response by converting it to xml.
		 *
		 * @param response The response to be converted
		 */
		public void handleResponse (Object response) {
			// Responses are always logged at their own level, whatever the correlator setting.
			loggable = true;

			// Masking password in log file if present in string.
			if (response != null && (response.toString() != null) && response.toString().indexOf(DUMMY_PROFILE)>=0) {
				log.trace("<- Response: " + response.toString());
			} else {
				log.info("<- Response: " + response);
			}
			
			try {
				String xmlResponse = envelopeConverter.marshall (response);
				if (log.isTraceEnabled()) {
					// The masked copy is marshalled only for this trace line. The bytes sent on
					// are built from the unmasked response above, so with trace on each response
					// is marshalled twice.
					log.trace("Sending out XML response:\n" + envelopeConverter.marshall(getMaskedPropertyValue(response)));
				}
				this.nestedHandler.handleResponse(xmlResponse.getBytes());
			} catch (XmlParsingException e) {
				handleBadXmlInResponse(this.nestedHandler, e, response);
			}
		}
	}

	/** Set the XML to request object converter.
	 * <p>
	 * This converter is used to convert all requests from xml to java objects, and
	 * to convert all responses from java objects to xml.
	 * @param converter The converter.
	 */
	public void setEnvelopeConverter (FilteredConverter converter) {
		this.envelopeConverter = converter;
	}



	/** Handle the request by passing it along.
	 *
	 * <p>
	 * If the type is 1, the request is an XML String which is parsed as a
	 * complete message and converted to a request object.
	 * <p>
	 * Otherwise the request is passed along unchanged.
	 * @param type The direction of the request.
	 * @param request The request to be dispatched.
	 * @param ctx The dispatch context holding the response handler which will handle the response.
	 */
	public void handle(int type, Object request,  DispatchContext ctx) {
		// For type 1 the request must be a String, otherwise the cast throws.
		if (type == 1) {
			dispatch ( (String)request, ctx);
		} else {
			dispatch (request, ctx);
		}
	}

	/**
	 * The transformer and the converter list must be set before this runs. Each list element must
	 * be a NameValuePair whose value is a Converter. The configured converters are registered
	 * ahead of the built-in ones.
	 */
	public void initialize() {
		Iterator iter = this.converters.iterator();
		while (true) {
			if (!iter.hasNext()) {
				break;
			}
			NameValuePair element = (NameValuePair) iter.next();
			Converter converter = (Converter) element.getValue();
			registerConverter(converter);
		}
			//register the hadrian converters
			registerConverter(new AuthInfoConverter());
			registerConverter(new PassphraseConverter());
			SystemRequestConveter smConverter = new SystemRequestConveter();
			// The system request converter hands on to the transformer, so it can reach every
			// converter registered with it.
			smConverter.setNextConverter(this.transformer);
			registerConverter(smConverter);
			registerConverter(new SystemResponseConverter());
		}

		/**
		 * Routes to log4j. While loggable is false, info and error messages are written at trace
		 * level instead.
		 */
		class LogWrapper{
			
			private void info(String msg){
				if (log4j != null && loggable )
					log4j.info(msg);
				else log4j.trace(msg);
			}
			private void error(String msg){
				if (log4j != null && loggable )
					log4j.error(msg);
				else log4j.trace(msg);
			}
			
			private void trace(String msg){
				if (log4j != null && loggable )
					log4j.trace(msg);
				else log4j.trace(msg);
			}
			private void error( Message msg){
				if (log4j != null && loggable )
					log4j.error(msg);
				else log4j.trace(msg);
			}
			private void error( Exception msg){
				if (log4j != null && loggable )
					log4j.error(msg);
				else log4j.trace(msg);
			}
			private boolean isTraceEnabled(){
				return log4j.isTraceEnabled();
			}
		}

		/**
		 * Method getMaskedPropertyValue
		 * This method is used to mask the property 'mappedPwd'
		 * @param response
		 * @return a copy of the response with the property masked, or the response itself
		 */
		private Object getMaskedPropertyValue(Object response) {
			String[] dataArray = {"mappedPwd"};  // if more need masking then place hre
			AuthenticationResponse authenticationResponse;
			boolean found = false;
			if (response != null && (response instanceof AuthenticationResponse)) {
				try {
					AuthenticationResponse tempResponse = (AuthenticationResponse) response;
					if (tempResponse.getApplicationOutputs() == null) {
						return response;
					}
					// The outputs are cloned so that masking for the log never changes the
					// response that is actually sent.
					Properties outputs = (Properties)tempResponse.getApplicationOutputs().clone();
					for (int i=0; i < dataArray.length; i++) {
						String key = dataArray[i];
						String value = (String)outputs.get(key);
						// A missing or empty value is left as it is and does not count as found.
						if (StringUtils.isNotEmpty(value)) {
							outputs.setProperty(key, "******************");
							found = true;
						}
					}
					// Without a masked value, the original object is logged and no copy is made.
					if (!found) {
						return response;
					}
					// Only the fields copied below go into the masked copy. A new field on
					// AuthenticationResponse must be added here or it will be missing from the
					// traced XML.
					authenticationResponse = new AuthenticationResponse();
					authenticationResponse.setApplicationOutputs(outputs);
			//		The following values from the original response needs to be copied to the authentication response
					authenticationResponse.setAuthenticated(tempResponse.isAuthenticated());
					authenticationResponse.setConfigData(tempResponse.getConfigData());
					authenticationResponse.setCorrelator(tempResponse.getCorrelator());
					authenticationResponse.setDetailResponseCode(tempResponse.getDetailResponseCode());
					authenticationResponse.setLogs(tempResponse.getLogs());
					authenticationResponse.setMessage(tempResponse.getMessage());
					authenticationResponse.setPasswordExpireDays(tempResponse.getPasswordExpireDays());
					authenticationResponse.setPasswordPolicy(tempResponse.getPasswordPolicy());	
				} catch (Exception exception) {
					log.error(exception);
					return response;
				}
				
				return authenticationResponse;
			}
			return response;
		}
}
