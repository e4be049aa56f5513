/*
 * Opens the System Settings editor. It reads the accepter list and the SSL, truststore, globals,
 * SSO, Kerberos and token-group definitions from the current agent and turns each into an
 * attribute map. It then hands the maps, in one list together with the connection definitions, to
 * SystemSettingPropertiesManager inside a dialog. If the secure or non-secure accepter, or any of
 * the SSL, truststore, globals or SSO definitions, is missing, the action returns without showing
 * anything. A GUIException is logged and, depending on its key, reported in a narrow error pane;
 * for one key the pane is followed by an application shutdown.
 */
package com.obbenor.hadrian.client.gui.action;

import com.obbenor.component.common.gui.action.BaseAction;
import com.obbenor.component.common.gui.data.GUIException;
import com.obbenor.component.common.gui.util.CCDialog;
import com.obbenor.hadrian.api.AccepterDefinition;
import com.obbenor.hadrian.api.HttpProxyConfigDef;
import com.obbenor.hadrian.api.KerberosDef;
import com.obbenor.hadrian.api.SysGlobalsDef;
import com.obbenor.hadrian.api.SysSslInfoDef;
import com.obbenor.hadrian.api.SysSsoInfoDef;
import com.obbenor.hadrian.api.SysTruststoreDef;
import com.obbenor.hadrian.api.TokenGroupDef;
import com.obbenor.hadrian.client.gui.EAGUIMain;
import com.obbenor.hadrian.client.gui.EAGUIMainApp;
import com.obbenor.hadrian.client.gui.build.SystemSettingPropertiesManager;
import com.obbenor.hadrian.client.gui.data.util.GUIDataConverter;
import com.obbenor.hadrian.client.gui.proxy.GUIProxy;
import com.obbenor.hadrian.client.gui.proxy.IGUIAgent;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SystemSettingsAction extends BaseAction {

	private static final Logger logger = LogManager.getLogger(SystemSettingsAction.class);
	public SystemSettingsAction() {
        super("ss");
    }

    /**
     * This is the main action method for the SystemSettings button.
     * This method will dispatch the SystemSettingPropertiesManager in order to edit
     * the System Settings, populated from the agent's current definitions.
     */
    
    
    public void actionPerformed(ActionEvent e)
    {
    	// The dialog is created before the try so the manager can fill it; if the try exits early
    	// it is never shown.
    	CCDialog dialog = new CCDialog(EAGUIMain.getMainApp(), true);
    
        try {
        	AccepterDefinition secureAccepterDef = null;
        	AccepterDefinition nonSecureAccepterDef = null;
        	
        	IGUIAgent agent = GUIProxy.getInstance().getAgent();
        	List list = agent.getAccepterList();
        	
        	Iterator iter = list.iterator();
        	Object obj;
			// Accepters are sorted by isSecureConnection; when several share a kind, the last one
			// in list order is the one kept.
			while (iter.hasNext()) {
        		obj = (AccepterDefinition) iter.next();
        		if (obj instanceof AccepterDefinition)
        		{
        			if (((AccepterDefinition)obj).isSecureConnection())
        				secureAccepterDef = (AccepterDefinition)obj;
        			else
        				nonSecureAccepterDef = (AccepterDefinition)obj;
        		}
        	}
        	
        	SysSslInfoDef sysSslInfo = agent.getSslInfoDef();
        	SysTruststoreDef sysTruststore = agent.getTruststoreDef();
        	SysGlobalsDef sysGlobals = agent.getGlobalsDef();
        	SysSsoInfoDef sysSsoInfoDef = agent.getSsoInfoDef();
        	KerberosDef kerberosDef = agent.getKerberosDef();
        	TokenGroupDef tokenGroupDef = agent.getTokenGroupDef();

        	
        	// Kerberos and token-group definitions are not required here and are handled below.
        	// Any other missing piece ends the action silently, with no dialog and no message.
        	if (secureAccepterDef == null || nonSecureAccepterDef == null
        			|| sysSslInfo == null || sysTruststore == null || sysGlobals == null || sysSsoInfoDef == null)
        		return;
        	
        	
        	Map objMap,objMapS;
							
			// objMap feeds the accepter settings: the non-secure accepter's fields at top level,
			// both definition objects under nonSecureDef and secureDef, and the secure accepter's
			// fields merged in with keys passed through addStringToKeys with "secure".
			objMap = GUIDataConverter.createMap(nonSecureAccepterDef, new HashMap());
			objMap.put("nonSecureDef", nonSecureAccepterDef);
			objMap.put("secureDef", secureAccepterDef);
			objMapS = GUIDataConverter.createMap(secureAccepterDef, new HashMap());
			
			// serverAlias is set only when the secure accepter has SSL info, so the key can be
			// absent from objMap.
			if(secureAccepterDef.getSslInfo()!=null){
					objMap.put("serverAlias", secureAccepterDef.getSslInfo().getServerAlias());
			}
							
			objMap.putAll(GUIDataConverter.addStringToKeys("secure", objMapS));
							
			// Each definition map pairs the converted fields with the definition object itself
			// under a fixed key, so the editor receives both.
			Map ssliMap = GUIDataConverter.createMap(sysSslInfo,new HashMap());
			ssliMap.put("sslInfo", sysSslInfo);
							
			Map truststoreMap = GUIDataConverter.createMap(sysTruststore, new HashMap());
			truststoreMap.put("trustStore", sysTruststore);
							
			Map globalsMap = GUIDataConverter.createMap(sysGlobals, new HashMap());
			globalsMap.put("globals", sysGlobals);
			
			// A null proxy config is replaced further down with a fresh one from
			// makeHttpProxyConfigDef before its map is built.
			HttpProxyConfigDef httpProxyDef = sysGlobals.getHttpProxyConfigDef();
			Map ssoinfoMap = GUIDataConverter.createMap(sysSsoInfoDef, new HashMap());
			ssoinfoMap.put("sysSsoInfo", sysSsoInfoDef);
			

			// Unlike the other maps, this one is filled only when a Kerberos definition exists,
			// yet the kerberos key is always present and may map to null.
			Map kerberosMap = new HashMap();
			if (kerberosDef != null)
				GUIDataConverter.createMap(kerberosDef, kerberosMap);
			kerberosMap.put("kerberos", kerberosDef);
			
			// A missing token group definition is replaced with a new instance, so its map is
			// never built from null.
			if (tokenGroupDef == null)
				tokenGroupDef = TokenGroupDef.makeInstance();
			Map tokenGroupDefMap = GUIDataConverter.createMap(tokenGroupDef,
					new HashMap());
			tokenGroupDefMap.put("tokenGroupDef", tokenGroupDef);
			
			if (httpProxyDef == null)
				httpProxyDef = HttpProxyConfigDef.makeHttpProxyConfigDef();
			Map googlemap = GUIDataConverter.createMap(httpProxyDef, new HashMap());
			googlemap.put("httpProxyConfigDef", httpProxyDef);
			// The proxy map also carries the same globals object that globalsMap holds.
			googlemap.put("globals", sysGlobals);
			
			//put all the maps into an overall holding list
			List holdingList = new ArrayList();
			holdingList.add(objMap);
			holdingList.add(ssliMap);
			holdingList.add(truststoreMap);
			holdingList.add(globalsMap);
			holdingList.add(ssoinfoMap);
			holdingList.add(kerberosMap);
			holdingList.add(googlemap);
			holdingList.add(tokenGroupDefMap);
			
			Map map = new HashMap();
			map.put("attrList", holdingList);
			//put the connectiondefs information into the map as well
			map.put("connectiondef", GUIProxy.getInstance().getconnectiondefList());
			//pass the holding list and the connectiondefs to the manager
			new SystemSettingPropertiesManager(dialog,map);


        	// Positioning and pack come after the manager has populated the dialog, so the packed
        	// size reflects its content.
        	dialog.setLocationRelativeTo(EAGUIMain.getMainApp());
			dialog.pack();
			dialog.setVisible(true);		
        } catch (GUIException ge) {

            // A null or empty key shows the message. HAAS005E shows the message and then shuts the
            // application down. Any other non-empty key is only logged.
            logger.error(ge);
            String SSL_ALERT = ge.getKey();
            //check if a value has been returned
            if(SSL_ALERT != null && SSL_ALERT.length() > 0 )
            {
            	if(SSL_ALERT.equals("HAAS005E")){
            		JOptionPane optionPane = getNarrowOptionPane(50);
                    optionPane.setMessage(ge.getMessage());
                    optionPane.setMessageType(JOptionPane.ERROR_MESSAGE);
                    JDialog dialog1 =  optionPane.createDialog(EAGUIMainApp.getMainApp(), rf.getString("error.title"));
                    // createDialog returns a modal dialog, so shutDown runs only after the user
                    // dismisses the error.
                    dialog1.setVisible(true);
                    EAGUIMainApp.getMainApp().shutDown();
            		
            	}
            }
            else{
            	JOptionPane optionPane = getNarrowOptionPane(50);
                optionPane.setMessage(ge.getMessage());
                optionPane.setMessageType(JOptionPane.ERROR_MESSAGE);
                JDialog dialog1 =  optionPane.createDialog(EAGUIMainApp.getMainApp(), rf.getString("error.title"));
                dialog1.setVisible(true);
            }
                   
        }
    }
	
	/**
	 * JOptionPane wraps message text at getMaxCharactersPerLineCount characters, which by default
	 * is Integer.MAX_VALUE and so never wraps. Overriding it in a local subclass breaks long
	 * messages into lines of about the given length, 50 at both call sites here.
	 */
	public static JOptionPane getNarrowOptionPane(int maxCharactersPerLineCount) {
	    
		class NarrowOptionPane extends JOptionPane {

			int maxCharactersPerLineCount;

	        NarrowOptionPane(int maxCharactersPerLineCount) {
	            this.maxCharactersPerLineCount = maxCharactersPerLineCount;
	        }

	        public int getMaxCharactersPerLineCount() {
	            return maxCharactersPerLineCount;
	        }
	    }

	    return new NarrowOptionPane(maxCharactersPerLineCount);
	}

}
