/*
 * Edits the system SSL settings: the keystore file, the keystore password and the protocol, held
 * in the shared attribs map and shown in named form components. init fills the protocol combo box
 * from the cipher configuration for CONFIG_TYPE. setValues and getValues move values between the
 * form and attribs, and validate checks the keystore fields. doSave turns attribs into a
 * SysSslInfoDef and, when it differs from the loaded one, runs an update task through the manager
 * and reloads the settings from the agent. An empty password is shown as a mask string, which
 * doSave turns back into null so an unchanged password becomes null in the saved bean.
 */
package com.obbenor.hadrian.client.gui.build;

import com.obbenor.component.common.gui.build.PanelManager;
import com.obbenor.component.common.gui.build.SubPanel;
import com.obbenor.component.common.gui.data.GUIException;
import com.obbenor.component.common.gui.util.CCDialog;
import com.obbenor.component.common.gui.util.PickListPanel;
import com.obbenor.component.common.gui.util.Validator;
import com.obbenor.hadrian.api.CipherConfigDef;
import com.obbenor.hadrian.api.CipherConfigProperties;
import com.obbenor.hadrian.api.SysSslInfoDef;
import com.obbenor.hadrian.client.gui.data.util.GUIDataConverter;
import com.obbenor.hadrian.client.gui.proxy.Constants;
import com.obbenor.hadrian.client.gui.proxy.GUIProxy;
import com.obbenor.hadrian.client.gui.proxy.IGUIAgent;
import com.obbenor.hadrian.client.gui.util.EAPickListPanel;
import com.obbenor.hadrian.client.gui.util.worker.GUITaskManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;

public class SystemSettingsSSLSubPanel extends SubPanel implements Constants {

  protected GUIProxy gp = GUIProxy.getInstance();
  protected Map attribs = new HashMap();
  protected SysSslInfoDef sslDef;
  PickListPanel pickList = null;
  EAPickListPanel eaPickListPane = null;

  private CCDialog dialog;
  private String operation;
  /**
   * Configuration type key passed to CipherConfigProperties for the default protocol lookups.
   */
  public static final String CONFIG_TYPE = "SEAS";
  
  public SystemSettingsSSLSubPanel(PanelManager manager, Map attribs) {
    super(manager, "ssl");
    this.attribs = attribs;
    // The dialog starts as the manager's dialog, and setDialog can replace it.
    this.dialog = manager.getDialog();
    this.sslDef = (SysSslInfoDef)attribs.get("sslInfo");
    enableFieldHelp = false;
  }

  public void init() {
    super.init();
    String password = (String) attribs.get("keyStorePassword");
    // A missing or empty password is replaced by the mask so the field shows it; doSave reads the
    // mask as unchanged.
    if (password == null || password.length() <= 0) {
      attribs.put("keyStorePassword", "********");
    }
    setComponentValue("protocol", attribs);
    //Load the supported protocols
    Object o = panel.getComponentByName("protocol");
    if (o != null) {
      if (o instanceof JComboBox) {
        JComboBox jcb = (JComboBox) o;
        // The list is rebuilt from scratch, with a blank first entry and then one entry per
        // supported protocol.
        jcb.removeAllItems();
        jcb.addItem("");
        String protocol = (String)attribs.get("protocol");
        String[] protoList = getSupportedProtocols();
        for (int i = 0; i < protoList.length; i++) {
          String strValue = protoList[i];
          if (strValue != null && strValue.trim() != null) {
            // Protocol strings become a single name: one starting with "SSLv3," or "SSL_TLSv2"
            // becomes "SSL_TLSv2", and one starting with "TLS_ONLY" becomes "TLS_ONLY", so
            // "TLS_ONLY,TLSv1.2" shows as "TLS_ONLY"; other strings are added unchanged.
            if (strValue.startsWith("SSLv3,")||strValue.startsWith("SSL_TLSv2"))
              strValue = "SSL_TLSv2";
            if (strValue.startsWith("TLS_ONLY"))
              strValue = "TLS_ONLY";
          }
          jcb.addItem(strValue);
        }
        protocol = (String)attribs.get("protocol");
        // With no stored protocol, the default for CONFIG_TYPE is selected.
        if (protocol==null || protocol.isEmpty()) {
          protocol = CipherConfigProperties.getDefaultProtocol(CONFIG_TYPE);
        } 
        ((JComboBox)o).setSelectedItem(protocol);        
      }      
    }   
  }


  public void validate(Map values) throws GUIException {
    String readOnly = (String) attribs.get("readOnly");
    if (readOnly != null && readOnly.equals("true")) {
      return;
    }
    Validator validator = new Validator(attribs);
    // Both keystore fields are required and limited to 1000 characters.
    validator.checkRequired("keyStoreFile");
    validator.checkRequired("keyStorePassword");
    validator.checkString("keyStoreFile", 1000);
    validator.checkString("keyStorePassword", 1000);
  }

  /**
   * initialize panel from the attributes
   */
  public void setValues(Map values) {
    setComponentValue("protocol", attribs);
    setComponentValue("keyStoreFile", attribs);
    String password = (String) attribs.get("keyStorePassword");
    if (password == null || password.length() <= 0) {
      attribs.put("keyStorePassword", "********");
    }
    setComponentValue("keyStorePassword", attribs);
       
    //Select the current protocol
    Object o = panel.getComponentByName("protocol");
    if (o instanceof JComboBox) {      
      String sslProtocol = (String)attribs.get("protocol");
      if (sslProtocol==null || sslProtocol.isEmpty()) {
        sslProtocol = CipherConfigProperties.getDefaultProtocol(CONFIG_TYPE);
      } 
      ((JComboBox)o).setSelectedItem(sslProtocol);
    }
    // With the flag removed, validate and getValues return early only while it is still present,
    // that is, before setValues runs.
    attribs.remove("readOnly");
  }

  /**
   * gets info from GUI panel before save
   */
  public void getValues(Map values) {
    String readOnly = (String) attribs.get("readOnly");
    if (readOnly != null && readOnly.equals("true")) {
      return;
    }
    getComponentValue("protocol", attribs);
    getComponentValue("keyStoreFile", attribs);
    getComponentValue("keyStorePassword", attribs);
  }

  /**
   * Perform save logic here. Update map with any bean values here.
   */
  public void doSave(Map values) throws GUIException {
    IGUIAgent agent = gp.getAgent();
    // Don't change the password if it is not modified...
    String password = (String) attribs.get("keyStorePassword");
    // The mask means the password was not edited, so it is cleared to null before the bean is
    // built.
    if (password != null && password.equals("********"))
      attribs.put("keyStorePassword", null);

    SysSslInfoDef defBean = (SysSslInfoDef) GUIDataConverter.createBean(attribs, SysSslInfoDef.class);
    // The update task runs only when no definition was loaded or the new bean differs from it.
    if (sslDef == null || !sslDef.equals(defBean)) {
      // was this task thread successful
      Throwable origThrow = ((SystemSettingPropertiesManager)manager).getT();
      Map parameters = new HashMap();
      // The task receives the bean and the manager under "bean" and "gui", and the manager keeps
      // the new task manager and its task.
      parameters.put("bean", defBean);
      parameters.put("gui", (SystemSettingPropertiesManager)manager);
      ((SystemSettingPropertiesManager)manager).TM = new GUITaskManager(0);
      ((SystemSettingPropertiesManager)manager).TM.runProgressBarTask(manager.getDialog(),
          3, (HashMap) parameters, rf.getMessageString("msg.update"));
      ((SystemSettingPropertiesManager)manager).task = ((SystemSettingPropertiesManager)manager).TM.getTask();
      // Reload the SSL info if the task raised no new error
      if (((SystemSettingPropertiesManager)manager).getT() == origThrow) {
        // Reloading replaces sslDef, so the next save compares against what the agent now reports;
        // putAll overwrites any keys that attribs shares with the converted map.
        sslDef = agent.getSslInfoDef();
        attribs.putAll(GUIDataConverter.createMap(sslDef, new HashMap()));
      }
    }

    // Restores the mask if the password is still empty after the save, so the form again shows it
    // as unchanged.
    password = (String) attribs.get("keyStorePassword");
    if (password == null || password.length() <= 0)
      attribs.put("keyStorePassword", "********");

  }
    
  /**
   * Cipher configuration definitions for the SEAS config type.
   */
  Map<String, CipherConfigDef> getConfigDefs() {
    Map<String, CipherConfigDef> defs = CipherConfigProperties.getConfigDef("SEAS");
    return defs;
  }
  
  private String[] getSupportedProtocols() {
    Map<String, CipherConfigDef> defs = getConfigDefs();
    // These are the protocol names that init lists in the combo box.
    String[] odefs = CipherConfigProperties.loadSSLProtocols(defs, "SEAS");
    return odefs;
  }
  
  private List<String> getSupportedCiphersForProtocol() {
    String sslProtocol = (String)attribs.get("protocol");
    // Uses the stored protocol and falls back to the default for CONFIG_TYPE when none is set.
    if (sslProtocol==null || sslProtocol.isEmpty()) {
      sslProtocol = CipherConfigProperties.getDefaultProtocol(CONFIG_TYPE);
    }
    List<String> ciphers = CipherConfigProperties.getValidCiphersForProtocol(sslProtocol);
    return ciphers;
  }
  
  private List<String> getSupportedCiphersForProtocol(String protocol) {
    // Unlike the form without arguments, this returns null rather than using a default when the
    // protocol is null or empty.
    if (protocol !=null && protocol.length() > 0) {
      List<String> ciphers = CipherConfigProperties.getValidCiphersForProtocol(protocol);
      return ciphers;
    } else
      return null;
  }

  public void setDialog(CCDialog dialog) {
    this.dialog = dialog;
  }

  public CCDialog getDialog() {
    return dialog;
  }

  public void setOperation(String operation) {
    this.operation = operation;
  }

  public String getOperation() {
    return operation;
  }

  public String getHelpId() {
    return "SSLSystemSettings";
  }

}
