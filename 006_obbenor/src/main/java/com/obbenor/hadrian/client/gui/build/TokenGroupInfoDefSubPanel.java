/*
 * Swing panel that edits one token group info definition held in a GUIObject attribute map, for
 * create, copy or update. The constructor puts in a blank GUITokenGroupInfoDefObject when none is
 * given. init then builds the form, copies the map into the widgets with setValues, and wires the
 * OK, Cancel and Help buttons. OK calls getValues, which writes the widgets back into the same
 * map, validates it and returns the bean; only a non-null result clears the canceled flag and
 * disposes the dialog. The operation string decides whether the name is editable, how the secure
 * box starts, and whether the name is checked against the OrderedList given through setOl.
 */
package com.obbenor.hadrian.client.gui.build;

import com.obbenor.component.common.gui.data.GUIException;
import com.obbenor.component.common.gui.data.GUIObject;
import com.obbenor.component.common.gui.data.OrderedList;
import com.obbenor.component.common.gui.util.CCDialog;
import com.obbenor.component.common.gui.util.CCJPanel;
import com.obbenor.component.common.gui.util.CCScrollPane;
import com.obbenor.component.common.gui.util.ResourcesFactory;
import com.obbenor.component.common.gui.util.Validator;
import com.obbenor.component.common.gui.util.ValidatorWithIP;
import com.obbenor.hadrian.api.CipherConfigProperties;
import com.obbenor.hadrian.api.TokenGroupInfoDef;
import com.obbenor.hadrian.client.gui.EAGUIMainApp;
import com.obbenor.hadrian.client.gui.data.GUITokenGroupInfoDefObject;
import com.obbenor.hadrian.client.gui.proxy.Constants;
import com.obbenor.hadrian.client.gui.util.EAPickListPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * This class is a sub panel for editing a token group info definition
 */
public class TokenGroupInfoDefSubPanel  extends JPanel  implements Constants {

    private static final long serialVersionUID = 1L;
    
    private CCJPanel panel;
    /**
     * The object being edited. setValues reads its attribute map and getValues writes back into
     * that same map, so the caller sees the edits through getInfoObject.
     */
    private GUIObject infoObject = null;
    /**
     * Existing entries keyed by name, looked up for duplicates only when the operation is create
     * or copy.
     */
    OrderedList ol;
    private CCDialog dialog;
    private String operation;
    /**
     * Starts true and turns false only after an OK whose values pass validation, so closing the
     * dialog any other way reads as canceled.
     */
    private boolean canceled = true;
    private ResourcesFactory rf = ResourcesFactory.getInstance();
    private JButton save = new JButton(rf.getString("button.ok"));
    private JButton cancel = new JButton(rf.getString("button.cancel"));
    private JButton help = new JButton(rf.getString("button.help"));
    
    public static final String OP_CREATE = "create";
    public static final String OP_UPDATE = "update";
    public static final String OP_COPY = "copy";
    /**
     * Config type passed to CipherConfigProperties to get the default protocol and the protocol
     * list for the combo box.
     */
    public static final String CONFIG_TYPE = "SEAS";
    
    /**
     * Set to the edited object's map in init; setValues and validateParameters work on their own
     * local or passed-in map rather than this field.
     */
    HashMap parameters = null;

    /**
     * construtor
     * @param dialog
     * @param operation
     */
    public TokenGroupInfoDefSubPanel(CCDialog dialog, String operation) {
        // Delegates with no object, so a new empty definition is edited.
        this (dialog, null, operation);
    }

    /**
     * constructor 
     * @param dialog
     * @param infoObject
     * @param operation
     */
    public TokenGroupInfoDefSubPanel(CCDialog dialog, GUIObject infoObject, String operation) {
        super();
        this.infoObject = infoObject;
        this.dialog = dialog;
        if(infoObject != null) {
            // Captures the caller's map before the null case below; init sets this field again
            // from this.infoObject.
            parameters = this.infoObject.getAttributes();
        }
        
        if(this.infoObject == null) {
            // With no object given, an empty TokenGroupInfoDef wrapped with an empty id is edited
            // instead, so every later step can rely on infoObject being set.
            this.infoObject = new GUITokenGroupInfoDefObject(new TokenGroupInfoDef(), "");
        }
        
        this.operation = operation;
        // A null operation is treated as update, which locks the name field and loads the secure
        // box from the stored value.
        if(this.operation == null) {
            this.operation = OP_UPDATE;
        }
        init(this.infoObject);
    }


    /**
     * Builds the panel, fills in the values and wires up the buttons
     * @param infoObject
     */
    public void init(final GUIObject infoObject) {
        // Final copy so the anonymous secure listener can reach the object; the constructor passes
        // this.infoObject, so it is the same map that getValues fills.
        final GUIObject guio = infoObject;
        parameters = this.infoObject.getAttributes();
        if(operation != null && operation.equalsIgnoreCase(OP_CREATE)) {
            panel = (CCJPanel) EAPanelBuilder.buildCustomPanel ("systemsettings.tokenInfoDef", false);
        } else {
            panel = (CCJPanel) EAPanelBuilder.buildCustomPanel ("systemsettings.tokenInfoDef", false);
        }
        
        // Must run after the panel is built, because it looks up each widget by name in panel.
        setValues();

        setLayout(new BorderLayout());

        add(panel, BorderLayout.CENTER);
        add(getButtonBar(), BorderLayout.SOUTH);

        save.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // When validation fails, getValues has already shown the error and returns null,
                // so the dialog stays open and canceled keeps its value.
                try {
                    Object o = getValues();
                    if(o != null) {
                        canceled = false;
                        onClose(e);
                    }
                } catch (GUIException e1) {
                    // A GUIException from getValues is only printed; the dialog stays open and the
                    // result counts as canceled.
                    e1.printStackTrace();
                    canceled = true;
                }
            }
        });

        // Cancel always marks the result canceled and disposes the dialog.
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                canceled = true;
                onClose(e);
            }
        });

        help.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onHelp(e);
            }
        });


        // The "secure" checkbox records its state under the "secure" key as "true" or "false".
        Object o = panel.getComponentByName("secure");
        if (o != null && o instanceof JCheckBox) {
            JCheckBox custExit = (JCheckBox) o;
            // The listener writes into the edited object's map at once; getValues later reads the
            // box again and overwrites the same key.
            custExit.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    Object o = e.getSource();
                    if (o != null && o instanceof JCheckBox) {
                        JCheckBox jb = (JCheckBox) o;
                        if (jb.isSelected()) {
                            guio.getAttributes().put("secure", "true");
                        } else {
                            guio.getAttributes().put("secure", "false");
                        }
                    }
                }
            });
        }
        o = panel.getComponentByName("secure");
        
        // Runs after setValues, so for create this clears the box that setValues had just ticked.
        // setSelected fires no ActionEvent, so the "secure" listener is not triggered.
        if(operation == null || operation.equals(OP_CREATE)) {
            o = panel.getComponentByName("secure");
            if(o instanceof JCheckBox) {
                ((JCheckBox)o).setSelected(false);
            }
        }
        
        if(operation != null && (operation.equals(OP_UPDATE) || operation.equals(OP_COPY))) {
            o = panel.getComponentByName("secure");
            if(o instanceof JCheckBox) {
            }
        }
    }


    /**
     * Build the buttons for the editor panel.
     * @return the newly built button bar
     */
    public JPanel getButtonBar() {
        // Glue on the left pushes OK and Cancel to the right edge, with 10 pixels between them and
        // 20 after Cancel; the help button is not placed in this bar.
        JPanel p = new JPanel();
        BoxLayout box = new BoxLayout(p, BoxLayout.X_AXIS);
        p.setLayout(box);

        p.add(Box.createHorizontalGlue());
        p.add(save);
        p.add(Box.createHorizontalStrut(10));
        p.add(cancel);
        p.add(Box.createHorizontalStrut(10));
        p.add(Box.createHorizontalStrut(10));
        return p;
    }

    /**
     * Set the values past in from outside source
     */
    public void setValues() {
        Object o = null;
        
        if (infoObject == null) {
            return;
        }
        // Reads the object's own map, so values already set on it before construction show up in
        // the form.
        HashMap parameters = infoObject.getAttributes();
        
        o = panel.getComponentByName("name");
        if(o instanceof JTextField) {
            ((JTextField)o).setText((String) parameters.get("name"));
            // New entries are keyed by name, so the name stays editable only for copy and create
            // and is locked for update.
            if(!operation.equals(OP_COPY) && !operation.equals(OP_CREATE)) {
                ((JTextField)o).setEditable(false);
            }   
        }
        
        o = panel.getComponentByName("description");
        // The description widget is a scroll pane, and the text area sits inside it as its wrapped
        // component.
        if((JTextArea)((CCScrollPane)o).getComp() instanceof JTextArea) {
            ((JTextArea)((CCScrollPane)o).getComp()).setText((String) parameters.get("description"));
        }   
        
        o = panel.getComponentByName("host");
        if(o instanceof JTextField) {
            ((JTextField)o).setText((String) parameters.get("host"));
        }
        
        o = panel.getComponentByName("port");
        if(o instanceof JTextField) {
            ((JTextField)o).setText((String) parameters.get("port"));
        }
        
        o = panel.getComponentByName("keyCertAlias");
        if(o instanceof JTextField) {
            ((JTextField)o).setText((String) parameters.get("keyCertAlias"));
        }   
        
        o = panel.getComponentByName("protocol");
        if(o instanceof JComboBox) {
            String sslProtocol = (String) parameters.get("protocol");
            // A missing or empty protocol falls back to the default for CONFIG_TYPE, so a new
            // definition opens with that protocol selected.
            if (sslProtocol == null || sslProtocol.isEmpty()) {
                sslProtocol = CipherConfigProperties.getDefaultProtocol(CONFIG_TYPE);
            }
            // The protocol list is loaded only into an empty combo box, so calling setValues again
            // does not add duplicate entries.
            if (((JComboBox) o).getItemCount() == 0) {
                String[] protocols = CipherConfigProperties.loadSSLProtocols(CipherConfigProperties.getConfigDef(CONFIG_TYPE), CONFIG_TYPE);
                for (int i = 0; i < protocols.length; i++) {
                    ((JComboBox) o).addItem(protocols[i]);
                }
            }
            ((JComboBox) o).setSelectedItem(sslProtocol);
        }
        
        o = panel.getComponentByName("cipherSuites");
        // The pick list is handed the whole map; getValues later writes its selection back under
        // the cipherSuites key.
        if(o instanceof EAPickListPanel) {
            ((EAPickListPanel)o).setAttribs(parameters);
        }
        
        // Create starts with the box ticked. Update and copy mirror the stored value: only a
        // case-insensitive "true" ticks it, while null or any other text clears it.
        String secure = (String) parameters.get("secure");
        if(operation == null || operation.equals(OP_CREATE)) {
            o = panel.getComponentByName("secure");
            if(o instanceof JCheckBox) {
                ((JCheckBox)o).setSelected(true);
            }
        }
        
        if(operation != null && (operation.equals(OP_UPDATE) || operation.equals(OP_COPY))) {
            o = panel.getComponentByName("secure");
            if(o instanceof JCheckBox) {
                if(secure != null && secure.equalsIgnoreCase("true")) {
                    ((JCheckBox)o).setSelected(true);
                } else {
                    ((JCheckBox)o).setSelected(false);
                }
            }
            
        }
    }

    /**
     * get the values in gui and save in infoObject 
     * @throws GUIException
     */
    public Object getValues() throws GUIException {
        
        // Every field starts empty, so a widget missing from the form is stored as an empty string
        // rather than null.
        String name = "";
        String description = "";
        String host = "";
        String port = "";
        String secure="";        
        String keyCertAlias = "";
        String protocol = "";
        
        Object o = panel.getComponentByName("name");
        if(o instanceof JTextField) {
            name = ((JTextField)o).getText();
        }

        o = panel.getComponentByName("description");
        if((JTextArea)((CCScrollPane)o).getComp() instanceof JTextArea) {
            description = ((JTextArea)((CCScrollPane)o).getComp()).getText();
        }

        o = panel.getComponentByName("host");
        if(o instanceof JTextField) {
            host = ((JTextField)o).getText();
        }

        o = panel.getComponentByName("port");
        if(o instanceof JTextField) {
            port = ((JTextField)o).getText();
        }

        o = panel.getComponentByName("keyCertAlias");
        if(o instanceof JTextField) {
            keyCertAlias = ((JTextField)o).getText();
        }

        o = panel.getComponentByName("protocol");
        // With no selection, the protocol stays empty and is stored as an empty string.
        if(o instanceof JComboBox && ((JComboBox)o).getSelectedItem() != null) {
            protocol = ((JComboBox)o).getSelectedItem().toString();
        }

        o = panel.getComponentByName("cipherSuites");
        if(o instanceof EAPickListPanel) {
            // Written straight into the map, unlike the fields below, which go through
            // setAttribute.
            infoObject.getAttributes().put("cipherSuites", ((EAPickListPanel)o).getSelectedCipherSuites());
        }

        o = panel.getComponentByName("secure");
        if(o instanceof JCheckBox) {
            if(((JCheckBox)o).isSelected() == true) {
                secure="true";
            } else  {
                secure="false";
            }
        }
        
        infoObject.setAttribute("name", name);
        // A new entry is known by its name, so the duplicate check below finds it.
        if(!operation.equals(OP_UPDATE)) {
            infoObject.setId(name);
        }
        infoObject.setAttribute("description", description);
        infoObject.setAttribute("host", host);
        infoObject.setAttribute("port", port);
        infoObject.setAttribute("secure", secure);
        infoObject.setAttribute("keyCertAlias", keyCertAlias);
        infoObject.setAttribute("protocol", protocol);
        
        // The same map is validated. On failure the edits stay in infoObject and null is returned,
        // so the dialog remains open.
        if(validateParameters( infoObject.getAttributes())) {
            // Casts to GUITokenGroupInfoDefObject, which holds whenever the constructor created
            // the object itself.
            Object bean = ((GUITokenGroupInfoDefObject) infoObject).getBean();
            return bean;
        } else  {
            return null;
        }
        

    }    
    
    
    /**
     * Simple method to handle some input validation
     * @return true if the parameters are valid
     */
    private boolean validateParameters(HashMap parameters) {
        // A null map counts as invalid, and no message is shown.
        if (parameters == null)
            return false;
        try {
            // Checks run in order and the first one that throws ends validation, so only that
            // single error is shown.
            com.obbenor.component.common.gui.util.Validator validator = new Validator(parameters);
            validator.checkRequired("name");
            validator.checkName("name");
            validator.checkRequired("host");
            validator.checkRequired("port");
            validator.checkPort("port");
            // A second validator checks the host as a host name or IP and limits the description
            // to 255 characters.
            ValidatorWithIP v = new ValidatorWithIP(parameters);
            v.checkRequired("host");
            v.checkHostNameIP("host");
            v.validateDescription("description");
            v.checkString("description", 255);
            // ol must be set through setOl before OK is pressed in these modes. Example: if ol
            // holds an entry under "tg1" and the user copies to "tg1", ol.get returns it and
            // msg.duplicateName is raised against the name field.
            if(operation.equals(OP_COPY) || operation.equals(OP_CREATE)) {
                ol.getList();
                String name1 = (String) parameters.get("name");
                
                GUIObject go = (GUIObject) ol.get(name1);
                if(go != null) {
                    GUIException ex = new GUIException("msg.duplicateName");
                    ex.setTagName("name");
                    throw ex;
                }
            }
            return true;
        } catch (GUIException gue) {
            showErrorMessage(gue);
        }
        return false;
    }
    
    /**
     * Set the pointer to the dialog
     * @param dialog
     */
    public void setDialog(CCDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Get the pointer to the dialog
     * @return
     */
    public CCDialog getDialog() {
        return dialog;
    }

    /**
     * set the operation param
     * @param operation
     */
    public void setOperation(String operation) {
        this.operation = operation;
    }

    /**
     * get the operaton param
     * @return
     */
    public String getOperation() {
        return operation;
    }
    
    /**
     * Handle the close symantics
     * @param e
     */
    public void onClose(ActionEvent e) {
        // Only disposes the dialog; the caller then reads the outcome from isCanceled and
        // getInfoObject.
        dialog.dispose();
    }

    /**
     * Handle the help action
     * @param e
     */

    public void onHelp(ActionEvent e) {
        // Help is shown only for create and copy; for update this handler does nothing.
        if(operation.equals(OP_COPY) || operation.equals(OP_CREATE)) {
            ((EAGUIMainApp) EAGUIMainApp.getMainApp()).displayHelp("tokenGroup", e);
        }

    }

    /**
     * Get the info object after get values
     * @return
     */
    public GUIObject getInfoObject() {
        // After a successful OK this holds the form's values, since getValues writes into it.
        return infoObject;
    }

    /**
     * method to determin if the panel was canceled or closed via window close
     * @return
     */
    public boolean getCanceed() {
        // Same value as isCanceled. Closing the window without a button leaves canceled unchanged,
        // which is true unless a save went through.
        return canceled;
    }
    
    /**
     * returns the "is canceled" param
     * @return
     */
    public boolean isCanceled() {
        return canceled;
    }

    /**
     * method to set the ordered list for name checking
     * @param ol
     */
    public void setOl(OrderedList ol) {
        this.ol = ol;
    }
    
    /**
     * get the ordered list for name checking
     * @return
     */
    public OrderedList getOl() {
        return ol;
    }
    
        
    /**
     * show the error stuff
     * @param gue
     */
    public void showErrorMessage(GUIException gue) {
        // The error box is parented on the main application window.
        JOptionPane.showMessageDialog(((EAGUIMainApp) EAGUIMainApp.getMainApp()),
                                      gue.getMessage(), rf.getString("error.title"),
                                  JOptionPane.ERROR_MESSAGE);
    }

}
