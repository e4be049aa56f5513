/*
 * Connects the console to its server and turns each call into one request/response exchange. logon
 * connects and sends the user's AuthInfo. Every later call builds a SystemRequest from an
 * operation and a bean, marshals it through the converter chain, and unmarshals the reply. The
 * server field is shared state: logoff or any transport failure clears it, after which send fails
 * until the next logon. Responses whose message id ends in "E" become GUIExceptions, so callers
 * only ever receive other responses.
 */
package com.obbenor.hadrian.client.gui.proxy;

import com.obbenor.component.common.gui.data.GUIException;
import com.obbenor.hadrian.api.AccepterDefinition;
import com.obbenor.hadrian.api.AuthInfo;
import com.obbenor.hadrian.api.HaasRoleDef;
import com.obbenor.hadrian.api.KerberosDef;
import com.obbenor.hadrian.api.SysGlobalsDef;
import com.obbenor.hadrian.api.SysSslInfoDef;
import com.obbenor.hadrian.api.SysSsoInfoDef;
import com.obbenor.hadrian.api.SysTruststoreDef;
import com.obbenor.hadrian.api.SystemRequest;
import com.obbenor.hadrian.api.SystemResponse;
import com.obbenor.hadrian.api.TokenGroupDef;
import com.obbenor.hadrian.api.remoteproxy.HadrianServer;
import com.obbenor.hadrian.common.net.ConnectParams;
import com.obbenor.hadrian.common.xml.ConversionController;
import com.obbenor.hadrian.common.xml.FilteredConverter;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The IGUIAgent of the console: SystemRequest documents to the server over HadrianServer, one
 * SystemResponse document back for each.
 */
public class GUIAgent implements IGUIAgent {

	private static final Logger logger = LogManager.getLogger(GUIAgent.class);

	public static final String OP_GET = "get";
	public static final String OP_GET_PERMISSIONS = "getPermissions";
	public static final String OP_CREATE = "create";
	public static final String OP_UPDATE = "update";
	public static final String OP_DELETE = "delete";
	/** Message id of a successful logon. */
	public static final String LOGON_OK = "HAAS001I";

	/**
	 * Null whenever not logged on; send checks it before every request.
	 */
	private HadrianServer server;
	/**
	 * Outer converter of the chain; it passes documents on to a controller that holds the
	 * console's converters.
	 */
	private FilteredConverter envelope;

	public GUIAgent() {
		ConversionController controller = new ConversionController();
		envelope = new FilteredConverter();
		envelope.setNextConverter(controller);
		// The converters are registered here, before any marshall or unmarshall call can happen.
		GUIConverters.register(controller);
	}

	public void logon(String host, int port, String userid, String password) throws GUIException {
		// Any earlier connection is closed first, so logon can be called again to switch server or
		// user.
		logoff();
		ConnectParams params = new ConnectParams();
		params.setHost(host);
		params.setPort(port);
		server = new HadrianServer();
		try {
			server.connect(params);
		} catch (Exception e) {
			// A failed connect leaves no half-open server behind.
			server = null;
			throw GUIException.create(e.toString());
		}
		AuthInfo authInfo = new AuthInfo();
		authInfo.setUserid(userid);
		authInfo.setPassword(password);
		SystemRequest request = new SystemRequest();
		// The logon request carries no operation, only the AuthInfo.
		request.setRequestData(authInfo);
		try {
			SystemResponse response = send(request);
			// Only the LOGON_OK id counts as success; any other id, or no message at all, is
			// rejected.
			if (!LOGON_OK.equals(getMessageId(response))) {
				throw GUIException.create(String.valueOf(response.getMessage()));
			}
		} catch (GUIException e) {
			// Both a rejected logon and an error response from send end the connection before the
			// exception is rethrown.
			logoff();
			throw e;
		}
	}

	public void logoff() {
		if (server != null) {
			try {
				server.disconnect();
			} catch (Exception e) {
				// Disconnect errors are only logged, so logoff always ends with no server.
				logger.debug(e);
			}
			server = null;
		}
	}

	public List<String> getPermissions() throws GUIException {
		SystemRequest request = new SystemRequest();
		request.setOperation(OP_GET_PERMISSIONS);
		List<String> permissions = new ArrayList<String>();
		// Permissions of all returned roles are concatenated in order with duplicates kept; other
		// data, and roles without permissions, are skipped.
		for (Object role : responseData(send(request))) {
			if (role instanceof HaasRoleDef && ((HaasRoleDef) role).getPermissions() != null) {
				permissions.addAll(((HaasRoleDef) role).getPermissions());
			}
		}
		return permissions;
	}

	public List getAccepterList() throws GUIException {
		return getList(AccepterDefinition.class);
	}

	public SysSslInfoDef getSslInfoDef() throws GUIException {
		return (SysSslInfoDef) getOne(SysSslInfoDef.class);
	}

	public SysTruststoreDef getTruststoreDef() throws GUIException {
		return (SysTruststoreDef) getOne(SysTruststoreDef.class);
	}

	public SysGlobalsDef getGlobalsDef() throws GUIException {
		return (SysGlobalsDef) getOne(SysGlobalsDef.class);
	}

	public SysSsoInfoDef getSsoInfoDef() throws GUIException {
		return (SysSsoInfoDef) getOne(SysSsoInfoDef.class);
	}

	public KerberosDef getKerberosDef() throws GUIException {
		return (KerberosDef) getOne(KerberosDef.class);
	}

	public TokenGroupDef getTokenGroupDef() throws GUIException {
		return (TokenGroupDef) getOne(TokenGroupDef.class);
	}

	public List getList(Class beanClass) throws GUIException {
		try {
			// A fresh empty bean of the class names what to get; it needs an accessible
			// no-argument constructor, otherwise the reflection error becomes a GUIException.
			return responseData(send(OP_GET, beanClass.newInstance()));
		} catch (InstantiationException e) {
			throw GUIException.create(e.toString());
		} catch (IllegalAccessException e) {
			throw GUIException.create(e.toString());
		}
	}

	public void create(Object bean) throws GUIException {
		send(OP_CREATE, bean);
	}

	public void update(Object bean) throws GUIException {
		send(OP_UPDATE, bean);
	}

	public void delete(Object bean) throws GUIException {
		send(OP_DELETE, bean);
	}

	private Object getOne(Class beanClass) throws GUIException {
		List list = getList(beanClass);
		// An empty answer gives null, and an answer with several items gives the first one.
		return list.isEmpty() ? null : list.get(0);
	}

	private SystemResponse send(String operation, Object bean) throws GUIException {
		SystemRequest request = new SystemRequest();
		request.setOperation(operation);
		request.setRequestData(bean);
		return send(request);
	}

	/**
	 * Sends one request and reads its response. An error message id in the response becomes a
	 * GUIException keyed by that id.
	 */
	synchronized SystemResponse send(SystemRequest request) throws GUIException {
		if (server == null) {
			throw GUIException.create("Connection lost: not logged on");
		}
		String xml;
		try {
			server.sendRequest(envelope.marshall(request));
			xml = server.receiveResponse();
		} catch (Exception e) {
			// A transport failure ends the session, so later calls fail at once with the
			// not-logged-on error.
			logoff();
			throw GUIException.create(e.toString());
		}
		Object response;
		try {
			response = envelope.unmarshall(xml);
		} catch (RuntimeException e) {
			// A reply that cannot be parsed keeps the connection open.
			throw GUIException.create("Unexpected response: " + e.getMessage());
		}
		if (!(response instanceof SystemResponse)) {
			throw GUIException.create("Unexpected response: " + xml);
		}
		SystemResponse systemResponse = (SystemResponse) response;
		String id = getMessageId(systemResponse);
		// An id ending in "E" marks an error; an id ending in "I", as LOGON_OK does, passes
		// through.
		if (id != null && id.endsWith("E")) {
			GUIException e = new GUIException(id);
			e.setMsg(String.valueOf(systemResponse.getMessage()));
			throw e;
		}
		return systemResponse;
	}

	private static List responseData(SystemResponse response) {
		List data = response.getResponseData();
		// Null response data becomes an empty list, so callers can iterate without a check.
		return data == null ? new ArrayList() : data;
	}

	/**
	 * The id of the response's message, or null when it carries none.
	 */
	static String getMessageId(SystemResponse response) {
		return response.getMessage() == null ? null : response.getMessage().getId();
	}
}
