/*
 * Wizard that builds a new authentication definition. createSubPanels reads the auth object stored
 * under authtypedef and picks the pages for its type, always ending with confirm and finish pages.
 * On save, onSave runs validateAll with a VALIDATE_ALL marker in values, then calls doSave. doSave
 * wraps the chosen object's bean in a GUIAuthenDefObject and starts a progress-bar task through
 * GUITaskManager. onSave polls that task until it is done, then either advances to the next page
 * or reports the error, sending socket errors back to the logon screen.
 */
package com.obbenor.hadrian.client.gui.auth;

import com.obbenor.component.common.gui.build.FinishSubPanel;
import com.obbenor.component.common.gui.build.WizardPanelManager;
import com.obbenor.component.common.gui.data.GUIException;
import com.obbenor.component.common.gui.util.CCDialog;
import com.obbenor.component.common.gui.util.ResourcesFactory;
import com.obbenor.component.common.gui.util.worker.AbstractGUITask;
import com.obbenor.hadrian.api.AuthenticationDef;
import com.obbenor.hadrian.client.gui.EAGUIMain;
import com.obbenor.hadrian.client.gui.EAGUIMainApp;
import com.obbenor.hadrian.client.gui.build.ConfirmSubPanel;
import com.obbenor.hadrian.client.gui.data.GUIAuthenDefObject;
import com.obbenor.hadrian.client.gui.data.GUIGisAuthenDefObject;
import com.obbenor.hadrian.client.gui.data.GUIJaasAuthenDefObject;
import com.obbenor.hadrian.client.gui.data.GUILdapAuthenDefObject;
import com.obbenor.hadrian.client.gui.data.GUILdapQueryDefObject;
import com.obbenor.hadrian.client.gui.data.GUIOrderedList;
import com.obbenor.hadrian.client.gui.data.GUISeaAuthenDefObject;
import com.obbenor.hadrian.client.gui.data.GUIServicePrincipalBindInfoObject;
import com.obbenor.hadrian.client.gui.data.GUISshKeyAuthenDefObject;
import com.obbenor.hadrian.client.gui.data.GUITamAuthenDefObject;
import com.obbenor.hadrian.client.gui.proxy.Constants;
import com.obbenor.hadrian.client.gui.util.worker.GUITaskManager;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

public class AddAuthenDefWizard extends WizardPanelManager implements Constants {

	/**
	 * Created anew by each doSave call, which keeps its task in the task field.
	 */
	GUITaskManager TM;

	/**
	 * The running save task; onSave sleeps in one-second steps until its done() returns true.
	 */
	AbstractGUITask task;

	/**
	 * Copied from the id entry of values at the end of doSave; null until a save has run.
	 */
	private String id;

        /**
         * Put into values under its own name only while validateAll runs in onSave, then removed
         * before doSave sees values.
         */
        public static final String VALIDATE_ALL = "VALIDATE_ALL";
        ResourcesFactory rf = ResourcesFactory.getInstance();

	public AddAuthenDefWizard(CCDialog dialog) {
		super("addauth",dialog);
	}

	/**
	 * Besides passing the attributes to the base manager, this looks up the LDAP query definition
	 * and its spbibindInfo entry. That entry must be a GUIServicePrincipalBindInfoObject or null,
	 * or the cast throws ClassCastException.
	 */
	@SuppressWarnings("rawtypes")
	public AddAuthenDefWizard(CCDialog dialog, Map attribs) {
		super("addauth",dialog,attribs);		
		GUIServicePrincipalBindInfoObject go = null;
		Object queryDef = null;
		Object authType = attribs.get("authtypedef");
		if(authType!=null&&authType instanceof GUILdapAuthenDefObject) {
			
			queryDef = ((GUILdapAuthenDefObject)authType).getAttributes().get("ldapquerydef");
			if(queryDef!=null&&queryDef instanceof GUILdapQueryDefObject) {
				go = (GUIServicePrincipalBindInfoObject)((GUILdapQueryDefObject)queryDef).getAttributes().get("spbibindInfo");
			}
		}
		@SuppressWarnings("unused")
		Map ldObjMap = null;
		if(queryDef!=null&&queryDef instanceof GUILdapQueryDefObject) {
			ldObjMap = ((GUILdapQueryDefObject)queryDef).getAttributes();
		}
		
	}

	protected void createSubPanels() {
		// The instanceof tests run in order and the first match wins; if authtypedef matches none
		// of them, the wizard has only the confirm and finish pages.
		Object authType = values.get("authtypedef");
		if(authType instanceof GUISshKeyAuthenDefObject) {
			this.addSubPanel(new AuthenDefLDAPGeneralSubPanel(this,"sshkey"));
			this.addSubPanel(new AuthAttrQueryDefSubPanel(this));
			this.addSubPanel(new AuthenDefAttrAssertionsDefSubPanel(this));
			this.addSubPanel(new AuthenDefLookupAppSubPanel(this));
		} else if(authType instanceof GUILdapAuthenDefObject) {
			// The LDAP path shares the general page class with the SSH key path, told apart by the
			// type string, and adds the connection and change-password pages.
			this.addSubPanel(new AuthenDefLDAPGeneralSubPanel(this,"ldap"));
			this.addSubPanel(new AuthenDefLDAPConnSubPanel(this));
			this.addSubPanel(new AuthenDefChgPwdSubPanel(this));
			this.addSubPanel(new AuthAttrQueryDefSubPanel(this));
			this.addSubPanel(new AuthenDefAttrAssertionsDefSubPanel(this));
			this.addSubPanel(new AuthenDefLookupAppSubPanel(this));
		} else if (authType instanceof GUIJaasAuthenDefObject) {
	        AuthenticationDef bean = (AuthenticationDef) ((GUIJaasAuthenDefObject)authType).getBean();
	        // For JAAS objects the general page appears only when the bean's auth type is exactly
	        // JAAS or RSA; any other value, or a null bean, leaves just the query and assertion
	        // pages.
	        if(bean != null && bean.getAuthType() != null && bean.getAuthType().equals("JAAS"))	 
	             this.addSubPanel(new AuthenDefLDAPGeneralSubPanel(this, "jaas"));
	        else if(bean != null && bean.getAuthType() != null && bean.getAuthType().equals("RSA")) 
	             this.addSubPanel(new AuthenDefLDAPGeneralSubPanel(this, "rsaa"));
            this.addSubPanel(new AuthAttrQueryDefSubPanel(this));
		    this.addSubPanel(new AuthenDefAttrAssertionsDefSubPanel(this));		    
		} else if (authType instanceof GUITamAuthenDefObject) {

			this.addSubPanel(new AuthenDefLDAPGeneralSubPanel(this,"tam"));
			this.addSubPanel(new AuthAttrQueryDefSubPanel(this));
			this.addSubPanel(new AuthenDefAttrAssertionsDefSubPanel(this));
			this.addSubPanel(new AuthenDefTamLookupSubPanel(this));
		} else if (authType instanceof GUISeaAuthenDefObject) {

			this.addSubPanel(new AuthenDefLDAPGeneralSubPanel(this,"sea"));
			this.addSubPanel(new AuthAttrQueryDefSubPanel(this));
			this.addSubPanel(new AuthenDefAttrAssertionsDefSubPanel(this));
		} else if (authType instanceof GUIAuthenDefObject) {
			this.addSubPanel(new AuthenDefLDAPGeneralSubPanel(this,"auth"));
			this.addSubPanel(new AuthAttrQueryDefSubPanel(this));
			this.addSubPanel(new AuthenDefAttrAssertionsDefSubPanel(this));
			this.addSubPanel(new AuthenDefLookupAppSubPanel(this));
		} else if (authType instanceof GUIGisAuthenDefObject) {
           this.addSubPanel(new AuthenDefLDAPGeneralSubPanel(this,"gis"));
		   this.addSubPanel(new AuthAttrQueryDefSubPanel(this));
		   this.addSubPanel(new AuthenDefAttrAssertionsDefSubPanel(this));
		} 
		// Confirm and finish are appended for every type, so they are always the last two pages.
		this.addSubPanel(new ConfirmSubPanel(this));
		this.addSubPanel(new FinishSubPanel(this));
	}

	public void onHelp(ActionEvent e) {
		if (currentSubPanel != null) {
                    String helpString = "AUTH_DefWizard";
                    // For example, a current page whose help id is blank after trim falls back to
                    // the AUTH_DefWizard topic.
                    if (getCurrentSubPanel() != null && getCurrentSubPanel().getHelpId() != null && getCurrentSubPanel().getHelpId().trim().length() > 0) {
                                    helpString = getCurrentSubPanel().getHelpId();
                    }
                    EAGUIMainApp.getMainApp().displayHelp(helpString,e);
		}

	}

    public void doSave(Map values) throws GUIException {
		// authtypedef must match one of these types; otherwise bean stays null and bean.getName()
		// below throws NullPointerException.
		Object authType = values.get("authtypedef");
		@SuppressWarnings("rawtypes")
		Map ab = null;
		@SuppressWarnings("unused")
		Object od = null;
		AuthenticationDef bean = null;
		if(authType!=null&&authType instanceof GUISshKeyAuthenDefObject) {
			bean = (AuthenticationDef)((GUISshKeyAuthenDefObject)authType).getBean();			
		} else if (authType!=null&&authType instanceof GUILdapAuthenDefObject) {
			bean = (AuthenticationDef)((GUILdapAuthenDefObject)authType).getBean();
		} else if (authType instanceof GUITamAuthenDefObject) {
			bean = (AuthenticationDef)((GUITamAuthenDefObject)authType).getBean();
		} else if (authType instanceof GUIGisAuthenDefObject) {
			bean = (AuthenticationDef)((GUIGisAuthenDefObject)authType).getBean();
		} else if (authType instanceof GUIJaasAuthenDefObject) {
			bean = (AuthenticationDef) ((GUIJaasAuthenDefObject)authType).getBean();
		}else if (authType instanceof GUISeaAuthenDefObject) {
			bean = (AuthenticationDef)((GUISeaAuthenDefObject)authType).getBean();
		} else if (authType instanceof GUIAuthenDefObject) {
			// In the plain GUIAuthenDefObject case the ldapquerydef entry must be a GUIOrderedList
			// or null, or the cast throws ClassCastException.
			ab=((GUIAuthenDefObject)authType).getAttributes();
			od = (GUIOrderedList) ab.get("ldapquerydef"); 
			bean = (AuthenticationDef)((GUIAuthenDefObject)authType).getBean();
		}
		// Whatever the source type, the bean is rewrapped in a GUIAuthenDefObject named after the
		// bean, and the task receives the bean, that wrapper and this wizard.
		GUIAuthenDefObject go = new GUIAuthenDefObject(bean,bean.getName());
		Object goBean = go.getBean();
		Map info = new HashMap();
		info.put("bean", goBean);
		info.put("guiobject", go);
		info.put("gui", this);
		TM = new GUITaskManager(0);
		// The task is started here and only awaited in onSave, which reads the task field set on
		// the next line.
		TM.runProgressBarTask(getDialog(),2,(HashMap) info, rf.getMessageString("msg.create") );
		task = TM.getTask();
		id = (String) values.get("id");
	}

	public void onSave(ActionEvent e) {
		try {
                    // Clears any error left by an earlier attempt, so getT afterwards reflects
                    // only this save.
                    setT(null);
                    values.put( VALIDATE_ALL , VALIDATE_ALL );
                    validateAll();
                    values.remove( VALIDATE_ALL );
                    doSave(values);
                    // Blocks the calling thread, checking once a second, until the task reports
                    // done; a null task skips the wait.
                    while (task != null && !task.done()) {
                        Thread.currentThread();
                        Thread.sleep(1000);
                    }
                    // A null error means success and moves the wizard to the next page. A recorded
                    // error is acted on only if it is a socket error; otherwise onSave ends with
                    // the wizard still on the same page.
                    if(getT() == null) {
                        onNext();
                    } else {
                        Throwable t = getT();
                        if( EAGUIMain.isSocketError(t.getMessage()) ) {
                            JOptionPane.showMessageDialog(EAGUIMain.mainApp, rf.getMessageString("msg.connection.timedout"),rf.getString("error.title"),JOptionPane.ERROR_MESSAGE);
                            EAGUIMain.displayLogonScreen();
                        }
                    }
		} catch (GUIException ccex) {

                    // Socket errors show a timeout message and return the user to the logon
                    // screen; other GUIExceptions go to showErrorMessage.
                    if(EAGUIMain.isSocketError(ccex.getMessage()) ){
                        JOptionPane.showMessageDialog(EAGUIMain.mainApp,rf.getMessageString("msg.connection.timedout"),rf.getString("error.title"),JOptionPane.ERROR_MESSAGE);						
                        EAGUIMain.displayLogonScreen();
                    }
                    else{
                        showErrorMessage(ccex);
                    }
		} catch (Throwable t) {

                    if(EAGUIMain.isSocketError( t.getMessage()) ) {
                        JOptionPane.showMessageDialog(EAGUIMain.mainApp, rf.getMessageString("msg.connection.timedout"),rf.getString("error.title"),JOptionPane.ERROR_MESSAGE);
                        EAGUIMain.displayLogonScreen();
                    }
                    else{
                        // Failures other than GUIException are reported by wrapping their message
                        // in a GUIException.
                        showErrorMessage(GUIException.create(t.getMessage()));
                    }
		}
	}

	public String getId() {
		return id;
	}
}
