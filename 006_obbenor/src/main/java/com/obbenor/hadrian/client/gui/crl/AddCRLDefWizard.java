/*
 * Wizard that collects a CRL definition and its LDAP or HTTP query definition across six sub
 * panels, then saves it through a background task. The constructor that takes attributes stores
 * the query object under a key for its type and sets _urloption from whether a url is present.
 * onSave marks VALIDATE_ALL and validates every panel. doSave then trims the query attributes to
 * the chosen option, converts the time limit, builds the bean and starts a progress-bar task.
 * onSave polls until that task ends and moves to the next panel only if no throwable was recorded.
 */
package com.obbenor.hadrian.client.gui.crl;

import com.obbenor.component.common.gui.build.FinishSubPanel;
import com.obbenor.component.common.gui.build.WizardPanelManager;
import com.obbenor.component.common.gui.data.GUIException;
import com.obbenor.component.common.gui.util.CCDialog;
import com.obbenor.component.common.gui.util.ResourcesFactory;
import com.obbenor.component.common.gui.util.worker.AbstractGUITask;
import com.obbenor.hadrian.client.gui.EAGUIMain;
import com.obbenor.hadrian.client.gui.EAGUIMainApp;
import com.obbenor.hadrian.client.gui.build.ConfirmSubPanel;
import com.obbenor.hadrian.client.gui.data.GUICRLDefObject;
import com.obbenor.hadrian.client.gui.data.GUIHttpQueryDefObject;
import com.obbenor.hadrian.client.gui.data.GUILdapQueryDefObject;
import com.obbenor.hadrian.client.gui.proxy.Constants;
import com.obbenor.hadrian.client.gui.util.worker.GUITaskManager;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * AddCRLDef wizard
 */
public class AddCRLDefWizard extends WizardPanelManager implements Constants {
	    
    /**
     * Task manager and task from the latest doSave; onSave polls task to wait for the save to
     * finish.
     */
    GUITaskManager TM;
    AbstractGUITask task;
    /**
     * Id of the last definition sent for saving, recorded by doSave.
     */
    private String id;   
    public static final String VALIDATE_ALL = "VALIDATE_ALL";
    ResourcesFactory rf = ResourcesFactory.getInstance();


    /**
     * Constructor for wizard
     * @param dialog
     */
    public AddCRLDefWizard(CCDialog dialog) {
        super("addcrl", dialog);
    }
    
    
    public AddCRLDefWizard(CCDialog dialog, Map attribs) {
        super("addcrl", dialog,attribs);
        // The query def arrives under querydef and is also stored under a key naming its type,
        // either ldapquerydef or httpquerydef.
        Object lo = values.get("querydef");
        Map loAttribs = null; 
        if(lo instanceof GUILdapQueryDefObject) {
             loAttribs= ((GUILdapQueryDefObject)lo).getAttributes();
            values.put("ldapquerydef", lo);
        } else if(lo instanceof GUIHttpQueryDefObject) {
             loAttribs= ((GUIHttpQueryDefObject)lo).getAttributes();
            values.put("httpquerydef", lo);            
        }

        // A url with some non-blank text selects the URL option; for example, a url of "  " trims
        // to empty and gives "false".
        if((loAttribs.get("url") != null) && (loAttribs.get("url").toString().trim().length() != 0)) {          
            values.put("_urloption", "true");
        } else {
            values.put("_urloption", "false");
        }           
    } 

    /**
     * Override of abstract method
     */
    protected void createSubPanels() {
        // Panels are added in the order the wizard steps through them, ending with the confirm and
        // finish panels.
        addSubPanel(new CRLDefGeneralSubPanel(this));
        addSubPanel(new CRLQueryDefGeneralSubPanel(this));
        addSubPanel(new CRLDefURLSubPanel(this));
        addSubPanel(new CRLDefConnSubPanel(this));
        
        addSubPanel(new ConfirmSubPanel(this));
        addSubPanel(new FinishSubPanel(this));
    }

    /**
     * Help handling
     * @param e
     */
    public void onHelp(ActionEvent e) {
        // A non-blank help id from the current panel takes the place of the wizard-wide
        // CRL_DefWizard id.
        if (currentSubPanel != null) {
            String helpId = "CRL_DefWizard";
            if (getCurrentSubPanel() != null && getCurrentSubPanel().getHelpId() != null
                && getCurrentSubPanel().getHelpId().trim().length() > 0) {
                helpId = getCurrentSubPanel().getHelpId();
            }
            ((EAGUIMainApp) EAGUIMainApp.getMainApp()).displayHelp(helpId, e);
        }
    }    
  

        
    public void doSave(Map values) throws GUIException {
        String enableCache =  (String) values.get("enableCache");
        if ( (enableCache == null) || (!enableCache.toString().equals("false")) ) {
            String s = (String) values.get("refreshAtConfiguredInterval");  

         }
        
        //the query def holds either URL based or host based attributes;
        //drop the ones that do not belong to the selected option
        Object lo = values.get("querydef");
        Map loAttribs = null; 
        if(lo instanceof GUILdapQueryDefObject) {
            loAttribs= ((GUILdapQueryDefObject)lo).getAttributes();
        } else if(lo instanceof GUIHttpQueryDefObject) {
            loAttribs= ((GUIHttpQueryDefObject)lo).getAttributes();
         }

        
        // Only the exact string "true" keeps the url. Anything else, including a missing flag,
        // removes the url and keeps the host-based attributes.
        Object option = values.get("_urloption");
        if((option !=null) && (option.toString().equals("true"))) {
            loAttribs.remove("protocol");
            loAttribs.remove("host");
            loAttribs.remove("port");
            loAttribs.remove("baseDn");
            loAttribs.remove("returnAttrs");
            loAttribs.remove("scope");
            loAttribs.remove("matchAttrs");
            //http
            loAttribs.remove("path");
            loAttribs.remove("query");
            
        } else {
            loAttribs.remove("url");

        }
        
        //process the time limit given as min:sec, store in ms
        long seconds = 0L;
        String s = (String)loAttribs.get("timeLimitInMs");
        if(s !=null) 
        {
            // Example: "2:30" gives 2*60+30 = 150 seconds, stored as "150000". Underscores are
            // stripped, so "__:__" leaves both parts empty and gives 0. Other non-digits make
            // Integer.parseInt throw, and onSave reports that through its Throwable handler.
            String[] minss = s.split(":" );
            
            if(minss.length>0)
            {
                if((minss[0] !=null) && (minss[0].length() >0))
                {
                    minss[0] =minss[0].replaceAll("_","");  
                    if(minss[0].length() >0) 
                    {
                        int mins = Integer.parseInt(minss[0]);
                        seconds+= mins * 60;
                    }
                       
                }
            }
            
            if(minss.length>1)
            {
                if((minss[1] !=null) && (minss[1].length() >0))
                {
                    minss[1] =minss[1].replaceAll("_","");  
                    if(minss[1].length() >0) 
                    {
                        int secs = Integer.parseInt(minss[1] );
                        seconds+= secs;
                    }
                    
                }
            }   
       }
        
        // The key is always written, so a missing time limit is stored as "0".
        loAttribs.put("timeLimitInMs", "" + (seconds * 1000L) );
        
        
        
        // The CRL object takes the whole values map, which still holds the query object trimmed
        // above.
        GUICRLDefObject o = new GUICRLDefObject((String)values.get("id"));
        o.setAttributes(values);			
        
        Object bean = o.getBean();

        Map parameters = new HashMap();
        parameters.put("bean", bean);
        parameters.put("guiobject", o);
        parameters.put("gui", this);
        
        // The task gets the bean, the GUI object and this wizard through the parameters map; the
        // task is kept so onSave can wait on it.
        TM = new GUITaskManager(0);
        TM.runProgressBarTask(getDialog(), 2, (HashMap) parameters, rf.getMessageString("msg.create"));
        task = TM.getTask();  
      
        // The id is recorded once the task has started, whether or not the save later succeeds.
        id = (String)values.get("id");
        

	}
    
    

    /**
     * Handle the default save method
     * @param e
     */
	public void onSave(ActionEvent e) {
		try {
			// Clears any throwable left from an earlier attempt, so the check after the wait
			// reflects only this save.
			setT(null);
			//mark the values so that all sub panels get validated before saving
			values.put(VALIDATE_ALL, VALIDATE_ALL);
			validateAll();
			// The marker is removed before saving, since doSave hands the whole values map to the
			// stored object.
			values.remove(VALIDATE_ALL); 
			doSave(values);
			
			//block here until task is done
			while (task != null && !task.done()) {
				// Sleeps on the calling thread and checks the task once per second.
				Thread.currentThread().sleep(1000);
			}
			// A throwable recorded during the task means failure. Only socket errors get a message
			// here, which shows the time-out notice and returns to the logon screen; other
			// failures leave the wizard on this panel.
			if(getT() == null) {
				onNext();
			} else {
                Throwable t = getT();
                if(EAGUIMain.isSocketError(t.getMessage())) {
                	JOptionPane.showMessageDialog(EAGUIMain.mainApp, rf.getMessageString("msg.connection.timedout"), rf.getString("error.title"), JOptionPane.ERROR_MESSAGE);
                	EAGUIMain.displayLogonScreen();
                }
			}
			
		} catch (GUIException ccex) {
            String msg0 = ccex.getMessage();
            // Connection errors send the user back to the logon screen; any other GUIException is
            // shown, and the wizard stays on this panel.
            if (EAGUIMain.isSocketError(msg0)) {
                JOptionPane.showMessageDialog(EAGUIMain.mainApp, rf.getMessageString("msg.connection.timedout"), rf.getString("error.title"), JOptionPane.ERROR_MESSAGE);
                EAGUIMain.displayLogonScreen();
            }
			else
				showErrorMessage(ccex);
		} 
		catch (Throwable t) {
            // Anything else, including a number parse failure in doSave, is wrapped into a
            // GUIException for display unless it is a socket error.
            if (EAGUIMain.isSocketError(t.getMessage())) {
                JOptionPane.showMessageDialog(EAGUIMain.mainApp, rf.getMessageString("msg.connection.timedout"), rf.getString("error.title"), JOptionPane.ERROR_MESSAGE);
                EAGUIMain.displayLogonScreen();
            }
            else
          	    showErrorMessage(GUIException.create(t.getMessage()));
		}
	}
	
	public String getId() { 
		return id;
		
	}

}
