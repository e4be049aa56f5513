/*
 * The contract the console uses to talk to the server: logon and logoff, the user's permissions,
 * the singleton system definitions, and reading, creating, updating and deleting list definitions.
 * GUIProxy reads lists through getList, and GUITaskManager sends create, update and delete calls
 * from a worker thread.
 */
package com.obbenor.hadrian.client.gui.proxy;

import com.obbenor.component.common.gui.data.GUIException;
import com.obbenor.hadrian.api.KerberosDef;
import com.obbenor.hadrian.api.SysGlobalsDef;
import com.obbenor.hadrian.api.SysSslInfoDef;
import com.obbenor.hadrian.api.SysSsoInfoDef;
import com.obbenor.hadrian.api.SysTruststoreDef;
import com.obbenor.hadrian.api.TokenGroupDef;

import java.util.List;

/**
 * The console's typed calls to the server. Server errors come back as a GUIException whose key is the
 * server's message id; a lost connection as a GUIException whose message EAGUIMain.isSocketError knows.
 */
public interface IGUIAgent {

	/**
	 * Connects to the server and logs the user on.
	 */
	public void logon(String host, int port, String userid, String password) throws GUIException;

	/**
	 * Closes the connection.
	 */
	public void logoff();

	/**
	 * The permissions the server grants the logged-on user, as "type:resource:action" strings.
	 */
	public List<String> getPermissions() throws GUIException;

	/**
	 * The element type of the returned list is not fixed by this signature.
	 */
	public List getAccepterList() throws GUIException;

	public SysSslInfoDef getSslInfoDef() throws GUIException;

	public SysTruststoreDef getTruststoreDef() throws GUIException;

	public SysGlobalsDef getGlobalsDef() throws GUIException;

	public SysSsoInfoDef getSsoInfoDef() throws GUIException;

	public KerberosDef getKerberosDef() throws GUIException;

	public TokenGroupDef getTokenGroupDef() throws GUIException;

	/**
	 * All stored definitions of the bean class.
	 */
	public List getList(Class beanClass) throws GUIException;

	/**
	 * The next three calls are made by GUITaskManager.AgentTask, which chooses one by its task
	 * code and records any Throwable as the task's failure.
	 */
	public void create(Object bean) throws GUIException;

	public void update(Object bean) throws GUIException;

	public void delete(Object bean) throws GUIException;
}
