/*
 * Edits the list of token group info entries that belong to one token group definition, inside a
 * system-settings properties panel. The shared attribs map holds a TokenGroupDef under the
 * "tokenGroupDef" key when the panel is built. init then replaces that value with a
 * GUIOrderedList, and the table model and the add, properties, remove and duplicate actions all
 * share that list. setValues fills the list from the tokenGroupDef field, and getValues copies the
 * rows back as beans. doSave turns attribs into a bean, runs an update task through the manager,
 * and on success reloads attribs from the agent.
 */
package com.obbenor.hadrian.client.gui.build;

import com.obbenor.component.common.gui.build.PanelManager;
import com.obbenor.component.common.gui.data.GUIException;
import com.obbenor.component.common.gui.data.GUIObject;
import com.obbenor.component.common.gui.data.OrderedList;
import com.obbenor.component.common.gui.models.GUIObjectTableModel;
import com.obbenor.component.common.gui.util.CCDialog;
import com.obbenor.component.common.gui.util.CCScrollPane;
import com.obbenor.component.common.gui.util.CJTable;
import com.obbenor.hadrian.api.TokenGroupDef;
import com.obbenor.hadrian.api.TokenGroupInfoDef;
import com.obbenor.hadrian.client.gui.EAGUIMainApp;
import com.obbenor.hadrian.client.gui.action.AddTokenGroupInfoDefAction;
import com.obbenor.hadrian.client.gui.action.DuplicateTokenGroupInfoDefAction;
import com.obbenor.hadrian.client.gui.action.RemoveTokenGroupInfoDefAction;
import com.obbenor.hadrian.client.gui.action.TokenGroupInfoDefPropertiesAction;
import com.obbenor.hadrian.client.gui.data.GUIOrderedList;
import com.obbenor.hadrian.client.gui.data.GUITokenGroupInfoDefObject;
import com.obbenor.hadrian.client.gui.data.util.GUIDataConverter;
import com.obbenor.hadrian.client.gui.models.EATokenGroupInfoObjectTableModel;
import com.obbenor.hadrian.client.gui.proxy.Constants;
import com.obbenor.hadrian.client.gui.proxy.GUIProxy;
import com.obbenor.hadrian.client.gui.proxy.IGUIAgent;
import com.obbenor.component.common.gui.util.ImageLoader;
import com.obbenor.hadrian.client.gui.util.worker.GUITaskManager;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SystemSettingsTokenGroupDefSubPanel extends EASubPanel implements Constants
{
	/**
	 * Component name used to look up the scroll pane that wraps the info-entry table; init, move,
	 * showTokenGroupInfoDefProperties and initTokenGroupTable all find the table through it.
	 */
	public static final String TOKEN_GROUP_TABLE = "tgtable";
	
	CJTable tgtb = null;
	
	/**
	 * Set in init: r holds the properties button, d the remove button, cu the duplicate button, mu
	 * move up and md move down.
	 */
	JButton r, d, cu, mu, md;
	
    EATokenGroupInfoObjectTableModel minfob = null;
	
	protected GUIProxy gp = GUIProxy.getInstance();
    protected Map attribs = null;
    protected TokenGroupDef tokenGroupDef;
	
	/**
	 * A null attribs is replaced by an empty map, which leaves tokenGroupDef null. The
	 * TokenGroupDef must be read here, because init later overwrites the same map key with the row
	 * list.
	 */
	public SystemSettingsTokenGroupDefSubPanel(PanelManager manager, Map attribs) {
        super(manager, "tokenGroup");
		addXmltags = new String[] { "_tokenGroupDef" };
        if (attribs == null)
            attribs = new HashMap();
        this.attribs = attribs;
        this.tokenGroupDef = (TokenGroupDef)attribs.get("tokenGroupDef");
        enableFieldHelp = false;
	}	
	
	public void init() {
		super.init();
		addXmltags = new String[] { "_tokenGroupDef"};
		Object o = null;
        
        // Any value that is not already a GUIOrderedList, including the TokenGroupDef the
        // constructor read, is replaced by an empty list. After this line the null check inside
        // the add branch cannot find null.
        if(!(attribs.get("tokenGroupDef") instanceof GUIOrderedList))
            attribs.put("tokenGroupDef", new GUIOrderedList("tokenGroupDef"));
		
		// add
		o = panel.getComponentByName("add");
		if (o instanceof JButton) {	
            Object lo = attribs.get("tokenGroupDef");
            if(lo == null)
                attribs.put("tokenGroupDef", new GUIOrderedList("tokenGroupDef"));
			((JButton)o).setAction(new AddTokenGroupInfoDefAction((GUIOrderedList)attribs.get("tokenGroupDef")));
            ((JButton)o).setToolTipText(rf.getString("create.label"));
		}
		
		/*
		 * TokenGroup InfoDef table must be treated differently as it is a table w/ GUIObjects
         */
		o = panel.getComponentByName(TOKEN_GROUP_TABLE);
		if (o instanceof CCScrollPane) {
			// Assumes the scroll pane wraps a CJTable; the cast fails for any other component.
			tgtb = (CJTable)((CCScrollPane)o).getComp();
			
            tgtb.setRowHeight(20);
            tgtb.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            minfob = new EATokenGroupInfoObjectTableModel(tgtb.getTableName());
            minfob.setName(tgtb.getName());
            // The model and every action below get the same list object, so rows added, removed or
            // duplicated through an action show up in the table.
            minfob.setOrderedList((GUIOrderedList)attribs.get("tokenGroupDef"));
            tgtb.setModel(minfob);
            tgtb.setParentFrame(EAGUIMainApp.getMainApp());

            tgtb.addMouseListener(new MouseAdapter()
            {
                // A double click opens the same properties dialog for the selected row.
                public void mouseClicked(MouseEvent e) {
                    if (e.getClickCount() == 2)
                        showTokenGroupInfoDefProperties();
                }
            });
		}
		
		// prop
		o = panel.getComponentByName("prop");
		if (o instanceof JButton) {
			r = (JButton)o;
			((JButton)o).setAction(new TokenGroupInfoDefPropertiesAction((GUIOrderedList)attribs.get("tokenGroupDef"), tgtb));
            r.setToolTipText(rf.getString("properties.label"));
		}
		
		// rem
		o = panel.getComponentByName("rem");
		if (o instanceof JButton) {
			d = (JButton)o;
			((JButton)o).setAction(new RemoveTokenGroupInfoDefAction((GUIOrderedList)attribs.get("tokenGroupDef"), tgtb));
			d.setToolTipText(rf.getString("delete.label"));
		}
		
		// dup
		o = panel.getComponentByName("dup");
		if (o instanceof JButton) {
			cu = (JButton)o;
			((JButton)o).setAction(new DuplicateTokenGroupInfoDefAction((GUIOrderedList)attribs.get("tokenGroupDef"), tgtb));
			cu.setToolTipText(rf.getString("duplicate.label"));
		}
		
		// move up
		o = panel.getComponentByName("moveup");
		if (o instanceof JButton) {
			mu = (JButton)o;
            mu.setToolTipText(rf.getString("moveup.label"));
            ((JButton)o).setIcon(ImageLoader.getInstance().getImageIcon("move_up.gif"));
            ((JButton)o).addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent e)
                {move(true);}
            });
		}
		
		// move down
		o = panel.getComponentByName("movedown");
		if (o instanceof JButton) {
			md = (JButton)o;
            md.setToolTipText(rf.getString("movedown.label"));
            ((JButton)o).setIcon(ImageLoader.getInstance().getImageIcon("move_down.gif"));
            ((JButton)o).addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent e)
                {move(false);}
            });
		}
		
		// Relies on the table and the prop, rem and dup buttons having been found above. With rows
		// present the first row is selected, so the three row buttons start enabled.
		if (minfob.getObjects().length > 0) {
			tgtb.setRowSelectionInterval(0, 0);
			r.setEnabled(true);
			d.setEnabled(true);
			cu.setEnabled(true);
		} else {
			r.setEnabled(false);
			d.setEnabled(false);
			cu.setEnabled(false);
		}
		
		// Keeps properties, remove and duplicate enabled only while a row is selected; the move
		// buttons stay enabled either way.
		tgtb.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if ((tgtb.getSelectedRow()>-1) && (tgtb.getRowCount()>0)) {
					r.setEnabled(true);
					d.setEnabled(true);
					cu.setEnabled(true);
				} else {
					r.setEnabled(false);
					d.setEnabled(false);
					cu.setEnabled(false);
				}
			}
		});
	}
	
	/**
	 * Hands the selected row index to the model's moveRow with the direction flag. With no
	 * selection getSelectedRow gives -1, and that value is passed on unchanged.
	 */
	protected void move(boolean up)
	{
        OrderedList l = (GUIOrderedList)attribs.get("tokenGroupDef");
        Object o = panel.getComponentByName(TOKEN_GROUP_TABLE);
        CJTable t = null;
        if (o instanceof CCScrollPane) {
            t = (CJTable)((CCScrollPane)o).getComp();
            GUIObjectTableModel model = (GUIObjectTableModel)t.getModel();
            model.moveRow(up, t.getSelectedRow());
        }
    }
	
	public void showTokenGroupInfoDefProperties() {
        Object o = panel.getComponentByName(TOKEN_GROUP_TABLE);
        CJTable t = null;
        if (o instanceof CCScrollPane) {
            t = (CJTable)((CCScrollPane)o).getComp();
            // Takes the object at the selected row; a null result, for example when no row is
            // selected, opens no dialog.
            GUIObject go = ((GUIObjectTableModel)t.getModel()).getObject(t.getSelectedRow());
            if (go != null) {
                CCDialog dialog = new CCDialog(EAGUIMainApp.getMainApp(), true);
                TokenGroupInfoDefSubPanel panel = new TokenGroupInfoDefSubPanel(dialog, go, "update");
                dialog.getContentPane().add(panel, BorderLayout.CENTER);
                dialog.setTitle(rf.getString("systemsettings.tokenGroup.title"));
                dialog.pack();
                dialog.setResizable(false);
			    dialog.setLocationRelativeTo(EAGUIMainApp.getMainApp());
                
                panel.setDialog(dialog);
                panel.setOl((GUIOrderedList)attribs.get("tokenGroupDef"));
    
                // The dialog is modal, so this call blocks until it closes; only a dialog that was
                // not canceled marks the edited object as changed.
                dialog.setVisible(true);
                if(!panel.isCanceled())
                {
                    panel.getInfoObject().changed();
                }
            }
        }
    }
	   
	/**
	 * Ignores the values argument; the table is rebuilt from the tokenGroupDef field, and the
	 * label comes from the "name" entry in attribs.
	 */
	public void setValues(Map values) {
        addXmltags = new String[] { "_tokenGroupDefConfig" };
        initTokenGroupTable();
        String labelId = (String)attribs.get("name");
        setIconAndLabel(labelId, "tokenGroup");
	}
	
	public void getValues(Map values) {
		addXmltags = new String[] { "_tokenGroupDefConfig" };
        
        GUIOrderedList outlo = (GUIOrderedList)attribs.get("tokenGroupDef");
        
        if (outlo != null) {
            // Builds the bean list in row order, so reordering with the move buttons sets the
            // order saved. For example, three rows become a list of three TokenGroupInfoDef beans.
            List<TokenGroupInfoDef> infos = new ArrayList<TokenGroupInfoDef>();
            
            GUIObject[] infoObjs = outlo.getObjectArray();
            for(int i= 0; i < infoObjs.length; i++) {
                // Every row in the list is expected to be a GUITokenGroupInfoDefObject; any other
                // GUIObject makes this cast fail.
                GUITokenGroupInfoDefObject infoObj = (GUITokenGroupInfoDefObject)infoObjs[i];
                infos.add((TokenGroupInfoDef)infoObj.getBean());
            }
            attribs.put("tokenGroupInfoDefs", infos);

            // If the panel was built without a definition, a new one is created here to hold the
            // collected entries.
            if(tokenGroupDef == null) {
                tokenGroupDef = TokenGroupDef.makeInstance();
            }
            tokenGroupDef.setTokenGroupInfoDefs(infos);
    	}
	}
	
    public void doSave(Map values) throws GUIException {
        IGUIAgent agent = gp.getAgent();

        TokenGroupDef tokenGroupInfoBean = (TokenGroupDef)GUIDataConverter.createBean(attribs, TokenGroupDef.class);
        if (tokenGroupInfoBean != null)
        {
            // Keeps the manager's current throwable so that success can be told apart after the
            // task has run.
            Throwable origThrow = ((SystemSettingPropertiesManager)manager).getT();
            Map parameters = new HashMap();
            parameters.put("bean", tokenGroupInfoBean);
            parameters.put("gui", (SystemSettingPropertiesManager)manager);
            ((SystemSettingPropertiesManager)manager).TM = new GUITaskManager(0);
            ((SystemSettingPropertiesManager)manager).TM.runProgressBarTask(manager.getDialog(), 3, (HashMap)parameters, rf.getMessageString("msg.update"));
            ((SystemSettingPropertiesManager)manager).task =
            			((SystemSettingPropertiesManager)manager).TM.getTask();
            // The task is treated as successful only if the manager's throwable is still the same
            // object. In that case the definition is fetched again from the agent and its fields
            // overwrite the matching keys in attribs.
            if(((SystemSettingPropertiesManager)manager).getT() == origThrow) {
                TokenGroupDef tgi = 
                		agent.getTokenGroupDef();
                attribs.putAll(GUIDataConverter.createMap(tgi, new HashMap()));
            }
        }
    }

    
	public void validate(Map values) throws GUIException {
        List<TokenGroupInfoDef> infos = (List)
    		attribs.get("tokenGroupInfoDefs");
	}
	
	/**
	 * Null entries are skipped; each row is shown under the entry's own name.
	 */
	private void setTokenGroupTable(TokenGroupInfoDef tokenGroupInfoDef , GUIOrderedList ol) {
		if(tokenGroupInfoDef  == null)
			return ;
		ol.add(new GUITokenGroupInfoDefObject(tokenGroupInfoDef, tokenGroupInfoDef.getName()));	
    }

	/**
	 * Does nothing unless the table component exists. It requires tokenGroupDef to be non-null,
	 * because its info list is read directly.
	 */
	private void initTokenGroupTable() {

		Object o = panel.getComponentByName(TOKEN_GROUP_TABLE);
        if (o instanceof CCScrollPane) {
        	GUIOrderedList inlo = null;
            inlo = (GUIOrderedList)attribs.get("tokenGroupDef");
            if(inlo == null)
            {
                inlo = new GUIOrderedList("tokenGroupDef");
                attribs.put("tokenGroupDef", inlo);
            }

            // Clearing first means that repeated setValues calls replace the rows instead of
            // appending duplicates.
            inlo.removeAll();
            List<TokenGroupInfoDef> tgd =tokenGroupDef.getTokenGroupInfoDefs();
            if(tgd != null) {
                Iterator<TokenGroupInfoDef> iter = tgd.iterator();
                while(iter.hasNext()) {
                	TokenGroupInfoDef tokenGroupInfoDef = iter.next();
                	setTokenGroupTable(
                		tokenGroupInfoDef, 
                		inlo);
                }
            }
        }
    }
	
	/**
	 * Builds a required-field error whose argument is the message for "tagName." plus the field
	 * tag; for tag "name" it looks up "tagName.name". The tag is also attached so the error can be
	 * tied to that field.
	 */
	private GUIException getGUIException(String tagName) {
        GUIException ex = new GUIException("msg.RequiredField", rf.getMessageString("tagName." + tagName));
        ex.setTagName(tagName);
        return ex;
    }

    /**
     * Like the one-argument form, but the message key is given directly and no message argument is
     * added.
     */
    private GUIException getGUIException(String msgTag, String fieldTag) {
        GUIException ex = new GUIException(msgTag);
        ex.setTagName(fieldTag);
        return ex;
    }
    
    /**
     * Fixed help identifier for this panel, independent of the panel name passed to the
     * superclass.
     */
    public String getHelpId()
    {
        return "tokenGroupDef";
    }
}
