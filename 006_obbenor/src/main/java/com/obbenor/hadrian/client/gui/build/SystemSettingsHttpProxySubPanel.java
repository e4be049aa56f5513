/*
 * Edits an HTTP proxy definition in a system settings dialog, moving values between the caller's
 * attribs map, named form components and an HttpProxyConfigDef. The constructor takes the current
 * definition and the globals object from attribs. init links the authentication checkbox to the
 * user ID and password fields, setValues fills the form, and getValues reads it back into attribs.
 * validate checks the host and port, and doSave builds a new definition from attribs and publishes
 * it. setValues can only toggle the authentication fields after init has collected them.
 */
package com.obbenor.hadrian.client.gui.build;

import com.obbenor.component.common.gui.build.PanelManager;
import com.obbenor.component.common.gui.build.SubPanel;
import com.obbenor.component.common.gui.data.GUIException;
import com.obbenor.component.common.gui.util.ValidatorWithIP;
import com.obbenor.hadrian.api.HttpProxyConfigDef;
import com.obbenor.hadrian.api.SysGlobalsDef;
import com.obbenor.hadrian.client.gui.proxy.Constants;
import com.obbenor.hadrian.client.gui.proxy.GUIProxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class SystemSettingsHttpProxySubPanel extends SubPanel implements Constants {

  protected GUIProxy gp = GUIProxy.getInstance();
  protected Map attribs = new HashMap();
  protected HttpProxyConfigDef httpProxyConfigDef;
  protected SysGlobalsDef globals;
  
  /**
   * Authentication components collected by init and switched as a group by the checkbox listener
   * and setValues; empty until init runs.
   */
  private final List<Object> fields = new ArrayList<Object>();
  /**
   * Sets the enabled state of each entry that is a JComponent and skips the rest, so an empty list
   * does nothing.
   */
  private static void enableFields(List<Object> pFields, boolean b) {
    Iterator<Object> iter = pFields.iterator();
    while (iter.hasNext()) {
      Object element = iter.next();
      if (element != null && element instanceof JComponent) {
        ((JComponent)element).setEnabled(b);
      }
    }
  }

  public SystemSettingsHttpProxySubPanel(PanelManager manager, Map attribs) {
    super(manager, "httpProxy");
    this.attribs = attribs;
    this.httpProxyConfigDef = (HttpProxyConfigDef)attribs.get("httpProxyConfigDef");
    this.globals = (SysGlobalsDef)attribs.get("globals");
    enableFieldHelp = false;
  }

  public void init() {
    super.init();
    // Collect the authentication fields toggled by the checkbox
    Object o = panel.getComponentByName("proxyUserId");
    // Only text fields are collected; a missing or differently typed component is left out and
    // never toggled.
    if (o instanceof JTextField) {
      fields.add(o);
    }
    o = panel.getComponentByName("proxyUserPassword");
    if (o instanceof JTextField) {
      fields.add(o);
    }
    o = panel.getComponentByName("enableProxyAuthentication");
    if (o != null) {
      if (o instanceof JCheckBox) {
        JCheckBox dp = (JCheckBox) o;
        // Keeps the authentication fields in step with each click: a checked box enables them and
        // an unchecked box disables them.
        dp.addActionListener(new ActionListener(){
          public void actionPerformed(ActionEvent e) { 
            Object o = e.getSource();
            if (o != null) {
              if (o instanceof JCheckBox) {
                JCheckBox jb = (JCheckBox)o;
                if (jb.isSelected())
                  enableFields(fields, true);
                else
                  enableFields(fields, false);
              }
            }
          }
        });
      }
    } 
  }

  public void validate(Map values) throws GUIException {
    String readOnly = (String) attribs.get("readOnly");
    // A read-only panel returns before any check runs.
    if (readOnly != null && readOnly.equals("true")) {
      return;
    }
    // Copies the port value under the "_port" key before the validator is built from attribs.
    attribs.put("_port", attribs.get("port"));

    ValidatorWithIP validator = new ValidatorWithIP(attribs);
    validator.checkName("name");
    validator.checkRequired("host");
    validator.checkRequired("port");
    java.net.URI uri = null;
    try {
      // The host is first parsed as a URI; a scheme other than http or https, a port that is not
      // positive, or any exception here sends control to the catch block. For example,
      // "proxy.local" parses with no port, getPort returns -1, and the host is then checked as a
      // plain host name or IP address instead.
      uri = new URI((String) attribs.get("host"));
      String scheme = uri.getScheme();
      if (scheme != null && !scheme.equals("http") && !scheme.equals("https")
          && !scheme.equals("https") && !scheme.equals("https")) {
        throw new GUIException("Invalid scheme specified for uri");
      }
      if (uri.getPort() <= 0)
        throw new GUIException("Invalid port specified for uri");

      ValidatorWithIP.checkHostName("host", uri.getHost());

    } catch (Throwable t) {
      String host = (String) attribs.get("host");
      validator.checkHostNameIP("host");
    }

    validator.checkPort("port");

  }

  /**
   * initialize panel from the attributes
   */
  public void setValues(Map values) {
    setComponentValue("name", attribs);
    setComponentValue("description", attribs);
    setComponentValue("host", attribs);
    setComponentValue("port", attribs);
    setComponentValue("enableSecurity", attribs);
    setComponentValue("enableProxyAuthentication", attribs);
    setComponentValue("proxyUserId", attribs);
    setComponentValue("proxyUserPassword", attribs);

    //Do not allow editing of the name
    Object o = panel.getComponentByName("name");
    if (o instanceof JTextField) {
      ((JTextField) o).setEditable(false);
    }
    String strValue = (String)attribs.get("enableProxyAuthentication");
    o = panel.getComponentByName("enableProxyAuthentication");
    if (o != null) {
      if (o instanceof JCheckBox) {
        JCheckBox jb = (JCheckBox)o;
        // Three cases: a stored value other than "true" (ignoring case) clears the box and drops
        // the key from values, "true" ticks it, and a missing value clears it; the box stays
        // enabled in every case and the fields follow it.
        if (strValue != null && !strValue.toLowerCase().equals("true")) {
          jb.setSelected(false);
          jb.setEnabled(true);
          values.remove("enableProxyAuthentication");
          enableFields(this.fields, false);
        } else if (strValue != null && strValue.toLowerCase().equals("true")) {          
          jb.setSelected(true);
          jb.setEnabled(true);
          enableFields(this.fields, true);
        } else {
          jb.setSelected(false);
          jb.setEnabled(true);
          enableFields(this.fields, false);
        }
      }
    }
    // Drops the read-only flag once the form is filled, so later validate calls no longer return
    // early.
    attribs.remove("readOnly");
  }

  /**
   * gets info from GUI panel before save
   */
  public void getValues(Map values) {
    // Each call copies a component's current value back into attribs under the same key, where
    // doSave reads it.
    getComponentValue("enableSecurity", attribs);
    getComponentValue("enableProxyAuthentication", attribs);
    getComponentValue("proxyUserId", attribs);
    getComponentValue("proxyUserPassword", attribs);
    getComponentValue("name", attribs);
    getComponentValue("description", attribs);
    getComponentValue("host", attribs);
    getComponentValue("port", attribs);
  }
    
  /**
   * Perform save logic here. Update map with any bean values here.
   */
  public void doSave(Map values) throws GUIException {
    // One new definition object is stored in attribs, the values map and globals.
    HttpProxyConfigDef hpcd = createHttpProxyConfigDef();
    attribs.put("httpProxyConfigDef", hpcd);
    values.put("httpProxyConfigDef", hpcd);
    globals.setHttpProxyConfigDef(hpcd);
  }

  
  private HttpProxyConfigDef createHttpProxyConfigDef() {
    HttpProxyConfigDef hpcd = HttpProxyConfigDef.makeHttpProxyConfigDef();
    hpcd.setHost((String) attribs.get("host"));
    // The port goes through toString, so Integer and String values both work; a missing or
    // non-numeric port throws here.
    hpcd.setPort(Integer.valueOf(attribs.get("port").toString()));
    hpcd.setName((String) attribs.get("name"));
    hpcd.setDescription((String) attribs.get("description")); 
    hpcd.setProxyUserId((String) attribs.get("proxyUserId"));
    hpcd.setProxyUserPassword((String) attribs.get("proxyUserPassword"));
    Object o = attribs.get("enableSecurity");
    // A Boolean is used as it is, and a String is parsed as true only for "true" in any case, so
    // "TRUE" gives true and "yes" gives false; any other type leaves the flag unset.
    if (o instanceof Boolean)
      hpcd.setEnableSecurity((Boolean)o);
    else if (o instanceof String)
      hpcd.setEnableSecurity(new Boolean((String) o));
    o = attribs.get("enableProxyAuthentication");
    if (o instanceof Boolean)
      hpcd.setEnableProxyAuthentication((Boolean)o);
    else if (o instanceof String)
      hpcd.setEnableProxyAuthentication(new Boolean((String) o));
    return hpcd;
  }


  public String getHelpId() {
    return "httpProxyConfigDef";
  }

}
