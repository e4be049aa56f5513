package com.authentication.seas.service;

import static com.authentication.seas.constant.SEASConstant.DEFAULT_SECURE_PROTOCOL;
import static com.authentication.seas.constant.SEASConstant.HTTPS_CIPHER_SUITES;
import static com.authentication.seas.constant.SEASConstant.KEY_STORE_KEY;
import static com.authentication.seas.constant.SEASConstant.KEY_STORE_PASSPHRASE_KEY;
import static com.authentication.seas.constant.SEASConstant.KEY_STORE_TYPE;
import static com.authentication.seas.constant.SEASConstant.SEAS_ALIAS_NAME;
import static com.authentication.seas.constant.SEASConstant.SEAS_ALTERNATE_ADDRESS;
import static com.authentication.seas.constant.SEASConstant.SEAS_ALTERNATE_PORT;
import static com.authentication.seas.constant.SEASConstant.SEAS_AUTHENTICATED_RESPONSE_TAG;
import static com.authentication.seas.constant.SEASConstant.SEAS_CIPHER_SUITES;
import static com.authentication.seas.constant.SEASConstant.SEAS_PERSISTENT_CONNECTION;
import static com.authentication.seas.constant.SEASConstant.SEAS_PRIMARY_ADDRESS;
import static com.authentication.seas.constant.SEASConstant.SEAS_PRIMARY_PORT;
import static com.authentication.seas.constant.SEASConstant.SEAS_PROFILE_NAME;
import static com.authentication.seas.constant.SEASConstant.SEAS_SECURE_CONNECTION;
import static com.authentication.seas.constant.SEASConstant.SEAS_SECURE_PROTOCOL;
import static com.authentication.seas.constant.SEASConstant.TRUST_STORE_KEY;
import static com.authentication.seas.constant.SEASConstant.TRUST_STORE_PASSPHRASE_KEY;
import static com.authentication.seas.constant.SEASConstant.TRUST_STORE_TYPE;

import com.obbenor.component.authentication.xml.AuthRequestConverter;
import com.obbenor.hadrian.api.AuthenticationRequest;
import com.obbenor.hadrian.api.remoteproxy.HadrianServer;
import com.obbenor.hadrian.common.net.ConnectParams;
import com.obbenor.hadrian.common.net.SslInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.context.annotation.Bean;
import org.springframework.stereotype.Component;

/**
 * One instance holds a single connection and the settings read on its last connect. authenticate,
 * connect and disconnect all change these fields.
 */
@Component
public class ACSeasService {	
	private static final Logger LOG = LogManager.getLogger(ACSeasService.class);

/* The SEAS server connection.*/
	private HadrianServer seasServer;

/* Tells whether a connection to the SEAS server has been established.*/
	private boolean connectedToSeas = false;
	
/* If not null indicates which Site Administration Profile (SAP) to send
	in the authentication request message.*/
	private String profile = null;
	private String primaryAddress = null;
	private String primaryPort = null;
	private String alternateAddr = null;
	private String alternatePort = null;
	private boolean secureConnection = false;
	private boolean persistentConnection = true;

	/**
	 * This method is used to 
	 * 1. Create instance of ACSeasService class
	 * 2. Get instance of ACSeasService class
	 * @return ACSeasService  
	 * @see authenticate
	 */

	@Bean
	public static ACSeasService getACSeasService() {
		if(LOG.isDebugEnabled()) {LOG.debug("Inside ACSeasService class public constructor");}
		return new ACSeasService();
	}
	
	/**
	 * This method is used to authenticate the parsed user name and password on SEAS
	 *
	 * @param : username 
	 * @param : password
	 * @return boolean true if SEAS accepted the credentials, false otherwise
	 * @see connect / extractElement / disconnect / generateRequest
	 */
	
	public boolean authenticate(String username, String password)  {
		// 1. Initialize the variable
		boolean authenticated = false;
		// 2. DEBUG LOG
		if(LOG.isDebugEnabled()) {
			LOG.debug("In ACSesaService class inside authenticate method, seas authentication required for user: " + username);
		}

		LOG.debug("In ACSesaService class inside authenticate method, trying to connect to SEAS");
		connect();

		// 3.Attempting authentication request even when no connection established to SEAS.
		if (!connectedToSeas) {
			LOG.debug("Attempting authentication request even when no connection established to SEAS.");
		}
		// 4. DEBUG LOG
		LOG.debug("Before attempting authenticate request :");
		if(LOG.isDebugEnabled()) {LOG.debug("In ACSeasService class inside authenticate method :profile :"+profile +" UserName :"+username);}
		String request = generateRequest(profile, username, password);
		// Any failure on the first attempt drops the connection, reconnects (possibly to the
		// alternate) and resends the same request once. A second failure leaves the result false.
		try {
			LOG.debug("SeasService sending request");
			// 5. Send authentication request for user name and password
			seasServer.sendRequest(request);
			LOG.debug("SeasService getting response");
			// 6. Read the response and extract the authenticated flag
			String response = seasServer.receiveResponse();
			// parseBoolean returns true only for "true" in any case. A missing tag (null) or any
			// other text, including " true " with spaces, gives false.
			authenticated = Boolean.parseBoolean(extractElement(SEAS_AUTHENTICATED_RESPONSE_TAG, response));
		} catch (Exception e) {
			// 7. Exception handling
			disconnect();
			if (e.getMessage()!=null) LOG.debug(e.getMessage());
			LOG.error("Disconnected from SEAS because authentication request got error " + e.getStackTrace());
			LOG.error("Trying one more time");	
			connect();
			try {
				LOG.debug("SeasService sending request");
				seasServer.sendRequest(request);
				LOG.debug("SeasService getting response");
				String response = seasServer.receiveResponse();
				authenticated = Boolean.parseBoolean(extractElement(SEAS_AUTHENTICATED_RESPONSE_TAG, response));
			} catch(Exception e2) {
				// 7. Exception handling
				disconnect();
				if (e2.getMessage()!=null) LOG.debug(e2.getMessage());
				LOG.error("Disconnected from SEAS because authentication request got error " + e2.getStackTrace());
			}
		}
	
		// In non-persistent mode every call ends disconnected, so the next authenticate opens a
		// new connection.
		if (!persistentConnection) {
			disconnect();
			LOG.error("Disconnected from SEAS because not using persistent connection");
		}
		return authenticated;
	}
	/**
	 * This method is used for 
	 * 1. extracting element from the received response
	 * @param: elementName 
	 * @param: xml
	 * @return: elementValue
	 * @see authenticate
	 */
	
	// extract the value for the passed element from the stringified XML
	private static String extractElement (String elementName, String xml) {
		// 1.Initialize element variables to begin and end and get the element length
		String elementBegin = "<" + elementName + ">";
		String elementEnd = "</" + elementName + ">";
		int    elementLen = elementBegin.length();	
		// 2.initialize the element value variable
		String elementValue = null;	
		// 3. error checking
		if (null == xml) {
			// A null response returns null, which the caller parses as false.
			return null;
		}
		// 4. Get index of the element
		int beginIdx = xml.indexOf (elementBegin);
		// 5. Error checking
		if (beginIdx < 0) {
			return null;
		}	
		int endIdx = xml.indexOf (elementEnd);
		// This takes the text between the first opening tag and the first closing tag, untrimmed.
		// For example, "<authenticated>true</authenticated>" gives "true", starting 15 characters
		// after the opening tag's index.
		elementValue = xml.substring (beginIdx+elementLen, endIdx);	
		return elementValue;
	} // end extractElement()

	/**
	 * This method is used for 
	 * 1. Loading SEAS properties
	 * 2. preparing SEAS connection parameters
	 * 3. Connection to SEAS server
	 * @return void 
	 * @see authenticate
	 */
	private void connect() {
		
		LOG.debug("In ACSesaService class inside connect method");
		// Properties are re-read on every call, even while connected. New values only take effect
		// at the next fresh connection.
		loadSystemSeasProperty();
		if (connectedToSeas) {
			LOG.debug("SeasService connect called but SEAS is already connected");
		}
		if (!connectedToSeas) {
			// The missing property defaults to persistent. Nothing sets the flag back to true, so
			// once off it stays off for this instance.
			if (System.getProperty(SEAS_PERSISTENT_CONNECTION, "true").trim().equalsIgnoreCase("false")) {
				persistentConnection = false;
				LOG.debug("Using non-persistent connections (SEAS_PERSISTENT_CONNECTION=false)");
			}
			else {
				LOG.debug("Using persistent connections (SEAS_PERSISTENT_CONNECTION=true)");
			}
			LOG.debug("Not connected to Seas so loading the configuration from database");	
			ConnectParams params = new ConnectParams();		
			params.setHost(primaryAddress);
			// A non-numeric port throws NumberFormatException here. This is outside the try, so
			// the alternate is not attempted.
			params.setPort(Integer.valueOf(primaryPort));			
			// The SSL settings go on params, which connectAlternate reuses, so the alternate gets
			// the same SSL setup.
			secureSeasConnection(secureConnection,params);
		try {
			if(LOG.isDebugEnabled()) {LOG.debug("All seas configuration details successfully fetched from database, Connect to SEA server at required host :" +primaryAddress+" and port :"+primaryPort);}
				seasServer = new HadrianServer();
				seasServer.connect(params);
				// The flag is set only after connect returns without an exception.
				connectedToSeas = true;
			if(LOG.isDebugEnabled()) {LOG.debug("Connected to Seas successfully established");}
		} catch(Exception seasException) {
			 LOG.error("Unable to connect to Primary SEAS: "+seasException.getMessage());
			 // 3. Connect to Alternate SEAS
			 connectAlternate(params);
		}
			
		} // end if not connected to SEAS
	} // end connect()
	

	private void connectAlternate (ConnectParams params) {
		// The fallback needs both an address and a port. If either is missing, connectedToSeas
		// stays false.
		if ((null == alternateAddr) || (null == alternatePort)) {
			LOG.warn("Unable to connect to Primary SEAS and no Alternate SEAS specified");
			return;
		}
		try {
			if(LOG.isDebugEnabled()) {LOG.debug("Attempting to connect to Alternate SEAS host:port = " +alternateAddr+":"+alternatePort);	}		
			// This overwrites the primary host and port on the shared params object.
			params.setHost(alternateAddr);
			params.setPort(Integer.valueOf(alternatePort));
			seasServer = new HadrianServer();
			seasServer.connect(params);
			connectedToSeas = true;
			if(LOG.isDebugEnabled()) {LOG.debug("Connected to Seas successfully established using alternate host and port");}
			
		} catch (Exception se) {
			// 6. error logging
			LOG.error("Unable to connect to either Primary or Alternate SEAS: "+se.getMessage(), se);
		}		
	} // end connectAlternate


	private void loadSystemSeasProperty() {
		// Fetch SEAS configuration details from the system properties
		primaryAddress = System.getProperty(SEAS_PRIMARY_ADDRESS);
		primaryPort = System.getProperty(SEAS_PRIMARY_PORT);
		// Empty values are only logged, and the connection attempt still goes ahead with them.
		if (primaryAddress.length() == 0 || primaryPort.length() == 0) {
			LOG.error("Inside loadSystemSeasProperty method, invalid primary address or port for SEAS connection");

		}
			
		// Boolean.valueOf gives true only for "true" in any case. An absent property means a
		// non-secure connection.
		secureConnection = Boolean.valueOf(System.getProperty(SEAS_SECURE_CONNECTION));
		// Alternate values are only replaced when present. Once set, they remain after the
		// property is removed.
		if (System.getProperty(SEAS_ALTERNATE_ADDRESS) != null)
			alternateAddr = System.getProperty(SEAS_ALTERNATE_ADDRESS);
			
		if (System.getProperty(SEAS_ALTERNATE_PORT)!= null)
			alternatePort = System.getProperty(SEAS_ALTERNATE_PORT);
			
		profile = System.getProperty(SEAS_PROFILE_NAME);

	}

	private void secureSeasConnection(boolean secureConnection,ConnectParams params) {
		// 1. check for secure and non secure connection flag
		if(secureConnection) {	
			SslInfo sslInfo = new SslInfo();			
			LOG.debug("SeasService about to initiate Secure connection to SEAS");
			String seasSecureProtocol = System.getProperty(SEAS_SECURE_PROTOCOL);
			String defaultSecureProtocol =System.getProperty(DEFAULT_SECURE_PROTOCOL);
			
			// seas.secure.protocol wins over default.secure.protocol, and blank values count as
			// unset. If both are unset, no protocol is set on SslInfo.
			setProtocol(seasSecureProtocol,defaultSecureProtocol,sslInfo);
			setCipherSuites(sslInfo);

			sslInfo.setKeyStoreType(System.getProperty(KEY_STORE_TYPE));		
			sslInfo.setKeyStoreFile(System.getProperty(KEY_STORE_KEY));
			sslInfo.setKeyStorePassword(System.getProperty(KEY_STORE_PASSPHRASE_KEY));
			sslInfo.setTrustStoreType(System.getProperty(TRUST_STORE_TYPE));	
			sslInfo.setTrustStoreFile(System.getProperty(TRUST_STORE_KEY));			
			sslInfo.setTrustStorePassword(System.getProperty(TRUST_STORE_PASSPHRASE_KEY));
			sslInfo.setClientAlias(System.getProperty(SEAS_ALIAS_NAME));
			params.setSslInfo(sslInfo);
			
		} else {
		// 6. Log for non secure connection
			LOG.debug("SeasService about to initiate Non-Secure connection to SEAS");
		}
		
	}

	private void setProtocol(String seasSecureProtocol,String defaultSecureProtocol,SslInfo sslInfo) {
		if (seasSecureProtocol != null && seasSecureProtocol.trim().length() > 0) {
			sslInfo.setProtocol(seasSecureProtocol);
				LOG.debug("seas.secure.protocol = |"+seasSecureProtocol+"|");
		}
		else if (defaultSecureProtocol != null && defaultSecureProtocol.trim().length() > 0) {
			sslInfo.setProtocol(defaultSecureProtocol);
			LOG.debug("default.secure.protocol = |"+defaultSecureProtocol+"|");
		}
		
	}

	private void setCipherSuites(SslInfo sslInfo) {
		// seas.cipher.suites overrides https.cipher.suites. Entries are split on commas without
		// trimming, so "A, B" yields "A" and " B".
		if (System.getProperty(SEAS_CIPHER_SUITES) != null && System.getProperty(SEAS_CIPHER_SUITES).length() > 0) {
			String str = System.getProperty(SEAS_CIPHER_SUITES);
			List<String> cipherSuites = new ArrayList<String>(Arrays.asList(str.split(",")));
			sslInfo.setCipherSuites(cipherSuites);
			LOG.debug("seas.cipher.suites = |"+cipherSuites+"|");
		}
		else if (System.getProperty(HTTPS_CIPHER_SUITES) != null && System.getProperty(HTTPS_CIPHER_SUITES).length() > 0) {
			String str = System.getProperty(HTTPS_CIPHER_SUITES);
			List<String> cipherSuites = new ArrayList<String>(Arrays.asList(str.split(",")));
			sslInfo.setCipherSuites(cipherSuites);
			LOG.debug("https.cipher.suites = |"+cipherSuites+"|");
		}
	
	}
	
	/**
	 * This method is used to 
	 * 1. generate a new authentication request
	 * @param: profile
	 * @param: username
	 * @param: password
	 * @return String
	 * @see authenticate
	 */
	
	// get a new authentication request
	private String generateRequest(String profile, String username, String password) {
		// 1. New authentication request converter
		AuthRequestConverter requestConverter = new AuthRequestConverter();
		// 2. Set the profile
		AuthenticationRequest request = new AuthenticationRequest();
		request.setProfile(profile);
		// 3. set the userId
		request.setUserId(username);
		// 4. set the password
		request.setPassword(password);
		// 5. Marshall the object
		String xml1 = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<idmbDoc version=\"0.9\">\n";
		String xml2 = requestConverter.marshall(request);
		String xml3 = "</idmbDoc>\n";
	
		return (xml1 + xml2 + xml3);
	} // end generateRequest()


	/**
	 * This method is used to 
	 * 1. disconnect SEAS connectivity
	 * @param: none
	 * @return void
	 * @see authenticate
	 */
	private void disconnect() {
		// This does nothing unless connected with a server set. Clearing both makes the next
		// connect build a new HadrianServer.
		if (connectedToSeas && seasServer != null) {
			LOG.debug("Disconnecting from SEAS...");
			seasServer.disconnect();
			seasServer = null;
			connectedToSeas = false;
		}
	} // end disconnect()
}
