/*
 * Builds and manages the "general" page of the certificate validation definition editor, covering
 * the name, clock skew, expiration, CRL and distribution-point options, custom exit and public key
 * length. The constructor fixes the XML tags written and their order. init wires checkbox
 * listeners that enable or disable dependent fields; setValues loads a value map into the
 * components and derives the dependent states; getValues writes them back. Both value methods also
 * convert the clock skew between the seconds that are stored and the minutes that are shown, and
 * flatten the custom exit properties into a text value. validate checks the required and numeric
 * fields and rejects a name already in the proxy's list when creating or duplicating.
 */
package com.obbenor.hadrian.client.gui.cvd;

import com.obbenor.component.common.gui.build.PanelManager;
import com.obbenor.component.common.gui.build.WizardPanelManager;
import com.obbenor.component.common.gui.data.GUIException;
import com.obbenor.component.common.gui.util.CCDialog;
import com.obbenor.component.common.gui.util.Validator;
import com.obbenor.hadrian.api.CustomExitInfo;
import com.obbenor.hadrian.client.gui.EAGUIMainApp;
import com.obbenor.hadrian.client.gui.build.EASubPanel;
import com.obbenor.hadrian.client.gui.proxy.Constants;
import com.obbenor.hadrian.client.gui.proxy.GUIProxy;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class CertValidationDefGeneralSubPanel extends EASubPanel implements Constants
{
    /**
     * Holds the four distribution-point protocol checkboxes that are found by init.
     * enableCrlProtocols switches them as a group.
     */
    private final List protocolFields = new ArrayList();
    
    public CertValidationDefGeneralSubPanel(PanelManager manager) {
        // The XML tags include "_clockSkewMarginSeconds", the minutes value saved by getValues,
        // rather than the seconds value.
        super(manager,"general");
        /*
         * The tags in this list specify which XML datam elements are
         * created, and in which order.
         */
        addXmltags = new String[]{"name",
                "_clockSkewMarginSeconds",
                "expirationGracePeriodHours",
                "expirationWarningDays",
                "crlRequired",
                "processDP",
                "dpHttp",
                "dpHttps",
                "dpLdap",
                "dpLdaps",
                "verifyNotBefore",
                "verifyNotAfter",
                "validateToRoot",
                "validateToTrustAnchor",
                "_enableCustomExit",
                "_customExitClass",
                "_customExitProperties",
                "pubKeyLenMinDflt",
                "hostnameVerEnabled"};
    }
    
    /**
     * Sets the enabled state of every JComponent in the list and passes over anything else.
     */
    private static void enableCrlProtocols(List pFields, boolean b){
        Iterator iter = pFields.iterator();
        while(iter.hasNext()) {
            Object element = iter.next();
            if(element != null && element instanceof JComponent)
                ((JComponent)element).setEnabled(b);
        }
    }
    
    @SuppressWarnings("serial")
    public void init() {
        super.init();
        Object tempObj;
        
        /*
         * "Name" cannot be edited when updating an existing definition
         */
        boolean duplicate = manager.values.get("duplicate") != null;
        if(manager.getName().startsWith("update") && !duplicate){ 
            JTextField text = (JTextField)getComponentByName("name");
            text.setEditable(false);
        }
        
        // Ticking the custom exit checkbox enables the custom exit button, and clearing it
        // disables the button.
        tempObj = panel.getComponentByName("customExitEnabled");
        if(tempObj != null && tempObj instanceof JCheckBox)
        {
            final JCheckBox custExit = (JCheckBox)tempObj;
            custExit.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    Object source = e.getSource();
                    if(source != null && source instanceof JCheckBox){
                        JCheckBox jb = (JCheckBox)source;
                        if(jb.isSelected() == true){
                            source = panel.getComponentByName("custExitbttn");
                            if(source instanceof JButton){
                                ((JButton)source).setEnabled(true);
                            }
                        } else {
                            source = panel.getComponentByName("custExitbttn");
                            if(source instanceof JButton){
                                ((JButton)source).setEnabled(false);
                            }
                        }                       
                    }
                }
            });
        }
        
        // Only protocol components that exist and are checkboxes are collected. Later listeners
        // rely on this list, so it is filled before any of them can fire.
        tempObj = panel.getComponentByName("dpHttp");
        if(tempObj instanceof JCheckBox)
            protocolFields.add(tempObj);
        tempObj = panel.getComponentByName("dpHttps");
        if(tempObj instanceof JCheckBox)
            protocolFields.add(tempObj);
        tempObj = panel.getComponentByName("dpLdap");
        if(tempObj instanceof JCheckBox)
            protocolFields.add(tempObj);
        tempObj = panel.getComponentByName("dpLdaps");
        if(tempObj instanceof JCheckBox)
            protocolFields.add(tempObj);
        
        tempObj = panel.getComponentByName("crlRequired");
        if(tempObj != null && tempObj instanceof JCheckBox){
            final JCheckBox crl = (JCheckBox)tempObj;
            // When CRL required is ticked, processDP becomes available. A stored processDP value
            // other than "true" keeps the protocols disabled. A missing or "true" value is forced
            // to "true", and processDP is ticked with the protocols enabled. When CRL required is
            // cleared, the protocols and processDP are disabled.
            crl.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    Object source = e.getSource();
                    if(source != null && source instanceof JCheckBox){
                        JCheckBox jb = (JCheckBox)source;
                        if(jb.isSelected() == true){
                            source = panel.getComponentByName("processDP");
                            if(source instanceof JCheckBox){
                                ((JCheckBox)source).setEnabled(true);
                            }
                            String strValue = (String)manager.getValues().get("processDP");
                            if(strValue != null && strValue.equalsIgnoreCase("true")== false){
                                enableCrlProtocols(protocolFields,false);
                            }
                            else {                              
                                manager.getValues().put("processDP", "true");
                                ((JCheckBox)source).setSelected(true);
                                enableCrlProtocols(protocolFields,true);
                            }
                        } else {
                            enableCrlProtocols(protocolFields,false);
                            
                            // disable processDP
                            source = panel.getComponentByName("processDP");
                            if(source instanceof JCheckBox){
                                ((JCheckBox)source).setEnabled(false);
                            }
                        }                       
                    }
                }
            });
        }
        
        tempObj = panel.getComponentByName("processDP");
        if(tempObj != null && tempObj instanceof JCheckBox){
            final JCheckBox dp = (JCheckBox)tempObj;
            // The protocol checkboxes follow the processDP checkbox directly: ticked enables all
            // of them, cleared disables all of them.
            dp.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    Object source = e.getSource();
                    if(source != null && source instanceof JCheckBox){
                        JCheckBox jb = (JCheckBox)source;
                        if(jb.isSelected() == true){
                            enableCrlProtocols(protocolFields,true);
                        } else {
                            enableCrlProtocols(protocolFields,false);
                        }
                    }
                }
            });
        }
        
        tempObj = panel.getComponentByName("custExitbttn");
        if((tempObj instanceof JButton) ){
            ((JButton)tempObj).addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Opens a modal dialog for the custom exit class and properties. The operation
                    // is "update" when the manager's name starts with "update", otherwise
                    // "create", and the sub-panel edits the same value map as this page.
                    CCDialog dialog = new CCDialog(EAGUIMainApp.getMainApp(), true);
                    String op = null;
                    if(manager.getName().startsWith("update"))
                    {
                        op = "update";
                    }
                    else
                    {
                        op = "create";
                    }
                    CertValidationDefCustomExitSubPanel panel = new CertValidationDefCustomExitSubPanel(op,getManager().getValues(), "cert");
                    panel.setCustomExitValues(getManager().getValues());
                    dialog.getContentPane().add(panel, BorderLayout.CENTER);
                    dialog.setTitle(rf.getString("addcvd.custExitJava.title"));
                    dialog.pack();
                    dialog.setResizable(false);
                    dialog.setLocationRelativeTo(EAGUIMainApp.getMainApp());
                    panel.setDialog(dialog);
                    dialog.setVisible(true);
                }
            });
        }
        
        tempObj = panel.getComponentByName("pubKeyLenEnabled");
        if(tempObj != null && tempObj instanceof JCheckBox)
        {
            final JCheckBox custExit = (JCheckBox)tempObj;
            // The minimum key length field is editable only while the public key length checkbox
            // is ticked.
            custExit.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    Object source = e.getSource();
                    if(source != null && source instanceof JCheckBox){
                        JCheckBox jb = (JCheckBox)source;
                        if(jb.isSelected() == true){
                            source = panel.getComponentByName("pubKeyLenMinDflt");
                            if(source instanceof JTextField){
                                ((JTextField)source).setEnabled(true);
                            }
                        } else {
                            source = panel.getComponentByName("pubKeyLenMinDflt");
                            if(source instanceof JTextField){
                                ((JTextField)source).setEnabled(false);
                            }
                        }                       
                    }
                }
            });
        }
    }
    
    /**
     * Loads the map into the components and also edits the map: it fills in or removes processDP
     * and adds the custom exit keys.
     */
    public void setValues(Map values) {
        setComponentValue("name", values);
        
        setComponentValue("description",values);
        
        Object csm = values.get("clockSkewMarginSeconds");
        if (csm != null) {
        	try {
        		// Stored seconds are shown as whole minutes using integer division, so 300 shows
        		// "5" and 90 shows "1". A value that is not a number leaves the field as it was.
        		long mins = Long.parseLong(csm.toString()) / 60;
        		setComponentValue("clockSkewMarginSeconds", "" + mins); // convert seconds to minutes
        	} catch (NumberFormatException nfe) {
        		// leave empty
        	}
        }
        
        String strValue = (String)values.get("crlRequired");
        Object component = panel.getComponentByName("processDP");
        if(component != null && component instanceof JCheckBox){
            JCheckBox jb = (JCheckBox)component;
            // The comparison ignores case. With CRL required, processDP is ticked, the protocols
            // are enabled, and a missing processDP value defaults to "true". Otherwise processDP
            // is cleared, disabled and removed from the map before its setComponentValue call
            // below, and the protocols are disabled.
            if(strValue != null && strValue.toLowerCase().equals("true")){
                String strPD = (String)values.get("processDP");
                jb.setSelected(true);
                enableCrlProtocols(protocolFields,true);
                if(strPD == null){
                    values.put("processDP", "true");
                }
            } else {                
                jb.setSelected(false);
                jb.setEnabled(false);
                values.remove("processDP");
                enableCrlProtocols(protocolFields,false);
            }
        }
        setComponentValue("expirationGracePeriodHours",values);
        setComponentValue("expirationWarningDays",values);
        setComponentValue("crlRequired",values);
        setComponentValue("processDP",values);
        setComponentValue("dpHttp",values);
        setComponentValue("dpHttps",values);
        setComponentValue("dpLdap",values);
        setComponentValue("dpLdaps",values);
        setComponentValue("verifyNotBefore",values);
        setComponentValue("verifyNotAfter",values);
        setComponentValue("validateToRoot",values);
        setComponentValue("validateToTrustAnchor",values);
        setComponentValue("customExitEnabled",values);
        setComponentValue("hostnameVerEnabled",values);
        
        CustomExitInfo exitInfo = (CustomExitInfo)values.get("customExitInfo");
        if(exitInfo != null){
            Properties attrProps = exitInfo.getProperties();
            if(attrProps != null && attrProps instanceof Map){
                // Properties is a Map, so the exit properties are joined as key=value lines
                // separated by newlines, with none after the last. For example, keys a=1 and b=2
                // give "a=1", a newline, then "b=2", in the map's iteration order.
                StringBuffer sb = new StringBuffer("");
                Map datam = (Map)attrProps;
                Iterator iter = datam.keySet().iterator();
                while(iter.hasNext())
                {
                    Object key = iter.next();
                    sb.append(key);
                    sb.append("=");
                    sb.append((String)datam.get(key));
                    if(iter.hasNext())
                    {
                        sb.append("\n");//there are more property to add
                    }
                }
                values.put("_customExitProperties", sb.toString());
            }
            if(exitInfo.getClassname() != null)
                values.put("_customExitClass", exitInfo.getClassname());
            
            // The custom exit flag is copied into the map and also mirrored on its checkbox,
            // because this checkbox is not driven by a map key that the user edits directly.
            values.put("_enableCustomExit", exitInfo.getEnabled());
            // set customExitEnabled checkbox
            component = panel.getComponentByName("customExitEnabled");
            if(component != null && component instanceof JCheckBox){             
                JCheckBox jb = (JCheckBox)component;
                if(exitInfo.getEnabled() == true){
                    jb.setSelected(true);
                } else {
                    jb
                            .setSelected(false);
                }
            }
        }
        String keyLen = (String)values.get("pubKeyLenMinDflt");
        Object keyLenCheckBox = panel.getComponentByName("pubKeyLenEnabled");
        Object keyLenField = panel.getComponentByName("pubKeyLenMinDflt");
        // A non-empty key length ticks its checkbox and fills and enables the field. An empty or
        // missing value only disables the field and leaves the checkbox as it is.
        if( keyLen != null && keyLen.length() > 0 )
        {
            if(keyLenCheckBox != null && keyLenCheckBox instanceof JCheckBox){         
                JCheckBox jb = (JCheckBox)keyLenCheckBox;
                jb.setSelected(true);
            }
            if(keyLenField != null && keyLenField instanceof JTextField){
                JTextField tf = (JTextField)keyLenField;
                tf.setEnabled(true);
                tf.setText(keyLen);
            }
        }
        else
        {
            if(keyLenField != null && keyLenField instanceof JTextField){
                JTextField tf = (JTextField)keyLenField;
                tf.setEnabled(false);
            }
        }
            
        String labelId = (String)values.get("id");
        setIconAndLabel(labelId,"crt");     
    }
    
    /**
     * Writes the component values into the map and normalizes the dependent keys. The name and id
     * are stored trimmed.
     */
    public void getValues(Map values) {
        Object name = getComponentValue("name", values);
        values.put("name",name.toString().trim());
        
        Object value = getComponentValue("clockSkewMarginSeconds",values);
        if (value != null) {
	        try {
	        	// Entered minutes are stored as seconds, so "5" becomes "300", and the minutes are
	        	// kept under "_clockSkewMarginSeconds" for redisplay. A value that is not a number
	        	// stores neither key.
	        	values.put("clockSkewMarginSeconds", "" + (Long.parseLong(value.toString()) * 60));
	        	values.put("_clockSkewMarginSeconds", value); // save the minutes version to redisplay on update
	        } catch (NumberFormatException nfe) {
	        	// leave empty
	        }
        }
        
        getComponentValue("description",values);    
        getComponentValue("expirationGracePeriodHours",values);
        getComponentValue("expirationWarningDays",values);
        getComponentValue("crlRequired",values);
        getComponentValue("verifyNotBefore",values);
        getComponentValue("verifyNotAfter",values);
        getComponentValue("validateToRoot",values);
        getComponentValue("validateToTrustAnchor",values);
        getComponentValue("pubKeyLenMinDflt",values);
        getComponentValue("processDP",values);
        // The four protocol keys are removed first, so no earlier value for them stays in the map
        // unless the reads below put one back.
        values.remove("dpHttp");
        values.remove("dpHttps");
        values.remove("dpLdap");
        values.remove("dpLdaps");
        getComponentValue("dpHttp",values);
        getComponentValue("dpHttps",values);
        getComponentValue("dpLdap",values);
        getComponentValue("dpLdaps",values);
        getComponentValue("hostnameVerEnabled", values);
        
        String strValue = (String)values.get("crlRequired");
        // When CRL required is missing or "false" (in any case), processDP is forced to "false"
        // whatever its checkbox holds.
        if(strValue == null || strValue.toLowerCase().equals("false")){            
            values.put("processDP", "false");
        }
        
        CustomExitInfo exitInfo = (CustomExitInfo)values.get("customExitInfo");
        // A CustomExitInfo is created and stored when none exists, so the enabled flag below
        // always has an object to go on.
        if(exitInfo == null){
            exitInfo = new CustomExitInfo();
            values.put("customExitInfo",exitInfo);
        }
        Object component = panel.getComponentByName("customExitEnabled");
        if(component != null && component instanceof JCheckBox){
            JCheckBox jb = (JCheckBox)component;
                        
            // The checkbox state sets both the custom exit button and the exit's enabled flag.
            if(jb.isSelected() == true){
                component = panel.getComponentByName("custExitbttn");
                if(component instanceof JButton){
                    ((JButton)component).setEnabled(true);
                }
                exitInfo.setEnabled(new Boolean(true));
            } else {
                component = panel.getComponentByName("custExitbttn");
                if(component instanceof JButton){
                    ((JButton)component).setEnabled(false);
                }
                exitInfo.setEnabled(new Boolean(false));
            }
        }
        
        exitInfo = (CustomExitInfo)values.get("customExitInfo");
        if(exitInfo != null){
            Properties attrProps = exitInfo.getProperties();
            if(attrProps != null && attrProps instanceof Map){
                StringBuffer sb = new StringBuffer("");
                Map datam = (Map)attrProps;
                Iterator iter = datam.keySet().iterator();
                while(iter.hasNext())
                {
                    Object key = iter.next();
                    sb.append(key);
                    sb.append("=");
                    sb.append((String)datam.get(key));
                    if(iter.hasNext())
                    {
                        sb.append("\n");//there are more property to add
                    }
                }
                values.put("_customExitProperties", sb.toString());
            }
            if(exitInfo.getClassname() != null)
                values.put("_customExitClass", exitInfo.getClassname());
            
            // Unlike setValues, this stores the enabled flag as its string form.
            values.put("_enableCustomExit", exitInfo.getEnabled().toString());
        }
        // The id always follows the trimmed name, so renaming on create or duplicate also changes
        // the id.
        values.put("id", values.get("name").toString().trim());
    }
    
    public void validate(Map values) throws GUIException {
        Validator v = new Validator(values);

        // Throws GUIException at the first failing check, so later fields are not checked until
        // earlier ones pass.
        v.checkRequired("name");
        v.checkName("name");
        
        boolean duplicate = values.get("duplicate") != null;
        // A name already in the proxy's certificate validation list is rejected only for a wizard
        // (create) manager or a duplicate. Updating an existing definition keeps its own name. The
        // exception is tagged "name".
        if(((manager instanceof WizardPanelManager) || duplicate)
                && GUIProxy.getInstance().getcvdList().get((String)values.get("name")) != null){
            GUIException ex = new GUIException("msg.duplicateName");
            ex.setTagName("name");
            throw ex;
        }
        
        v.checkRequired("clockSkewMarginSeconds");
        v.checkPosNumber("clockSkewMarginSeconds");
        
        v.checkRequired("expirationGracePeriodHours");
        v.checkPosNumber("expirationGracePeriodHours");
        
        v.checkRequired("expirationWarningDays");
        v.checkPosNumber("expirationWarningDays");
        
        // The key length is not required, but any value given must be a positive number.
        v.checkPosNumber("pubKeyLenMinDflt");
    }
    
    private int convertLongToHours(String millis) {
        if(millis == null || millis.length() == 0)
            return 0;
        else{
            long millisValue = Long.parseLong(millis);
            return (int)(millisValue / 3600);
        }
    }
    
    private long convertHoursToLong(String hrs)
    {
        if(hrs == null || hrs.length() == 0)
            return (long)0;
        else
        {
            int hours = Integer.parseInt(hrs);
            return (long)hours * 60 * 60 * 1000;
        }
    }
    
    
    /**
     * Selects the help topic shown for this page.
     */
    public String getHelpId() {
        return "CV_DefWizard";
    }
}
