/*
 * A two-list picker: the left list holds available items and the right list holds chosen ones,
 * moved by double-click or by the ">" and "<" buttons through the inherited add() and remove().
 * The panel name chooses the mode. "globalCrlDefNames" fills the lists from GUIProxy's CRL
 * definitions sorted by id and adds create, duplicate and update actions through CRLCrudLauncher.
 * "cipherSuites" fills them from CipherConfigProperties, using the protocol and suites in the
 * attribs map. setAttribs stores that map and repopulates, and getSelectedCipherSuites reads the
 * right list back. Several methods cast the list models to DefaultListModel, which holds only
 * after populatePanel has installed such models.
 */
package com.obbenor.hadrian.client.gui.util;

import com.obbenor.component.common.gui.data.GUIObject;
import com.obbenor.component.common.gui.data.OrderedList;
import com.obbenor.component.common.gui.util.CCJLabel;
import com.obbenor.component.common.gui.util.CCJPanel;
import com.obbenor.component.common.gui.util.CCScrollPane;
import com.obbenor.component.common.gui.util.PickListPanel;
import com.obbenor.hadrian.api.CipherConfigDef;
import com.obbenor.hadrian.api.CipherConfigProperties;
import com.obbenor.hadrian.client.gui.crl.CRLCrudLauncher;
import com.obbenor.hadrian.client.gui.proxy.Constants;
import com.obbenor.hadrian.client.gui.proxy.GUIProxy;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;

public class EAPickListPanel extends PickListPanel implements Constants {

    public static final String TYPE_CRLPICKLIST = "globalCrlDefNames";
    public static final String TYPE_CIPHER_PICKLIST = "cipherSuites";
    /**
     * Configuration type passed to every CipherConfigProperties call in this class.
     */
    public static final String CONFIG_TYPE = "SEAS"; 

	/**
	 * Map read for the "protocol" and "cipherSuites" keys; while it is null, the cipher lookups
	 * return null and cipher mode adds nothing.
	 */
	private Map attribs;

	public EAPickListPanel(String _name) {
		super(_name);
	}

	/** Creates a new EAPickListPanel. */
	public EAPickListPanel() {
	}

	/** Builds the graphical display panel. */
	protected void buildPanel() {
		// fList, tList, add, remove, the two labels, rf and name are inherited fields that this
		// method fills in.
		fList = new JList();
		tList = new JList();

		JPanel leftCRUDPanel = null;
		JPanel rightCRUDPanel = null;

		fList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					add();
				}
			}
		});

		tList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					remove();
				}
			}
		});

		add = new JButton(">");
		add.setName("add");

		remove = new JButton("<");
		remove.setName("remove");

		add.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				add();
			}
		});

		remove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				remove();
			}
		});

		setPreferredSize(new Dimension(600, 400));

		// Columns: the left label and list span 0 to 1, 2 is a 10px gap, 3 holds the buttons, 4 is
		// a gap, and the right list spans 5 to 6; rows: 0 for labels, 2 for ">", 4 for "<", lists
		// spanning 2 to 5 with 5 filling, and 6 for the CRUD panels.
		double[] rows = { TableLayout.PREFERRED, 10, TableLayout.PREFERRED, 10, TableLayout.PREFERRED,
				TableLayout.FILL, TableLayout.PREFERRED };
		double[] cols = { TableLayout.PREFERRED, TableLayout.FILL, 10, TableLayout.PREFERRED, 10,
				TableLayout.PREFERRED, TableLayout.FILL };
		double[][] sizes = { cols, rows };
		CCJPanel center = new CCJPanel();
		TableLayout layout = new TableLayout(sizes);

		center.setLayout(layout);
		center.add(fListLabel, "0,0");

		CCScrollPane fScroll = new CCScrollPane(fList);
		fScroll.setBorder(BorderFactory.createLineBorder(Color.black));

		CCScrollPane tScroll = new CCScrollPane(tList);
		tScroll.setBorder(BorderFactory.createLineBorder(Color.black));

		center.add(fScroll, "0,2,1,5");
		center.add(add, "3,2");
		center.add(remove, "3,4");
		center.add(tListLabel, "5,0");
		center.add(tScroll, "5,2,6,5");

		if (leftCRUDPanel != null) {
			center.add(leftCRUDPanel, "0,6,0,6");
		}

		if (rightCRUDPanel != null) {
			center.add(rightCRUDPanel, "5,6,5,6");
		}

        // Only the CRL mode builds CRUD panels; cipher mode sets only the labels.
        if (name.equals(TYPE_CRLPICKLIST)) {
            fListLabel.setText(rf.getString("allcrls.list"));
            tListLabel.setText(rf.getString("selcrls.list"));
            leftCRUDPanel = buildLeftCRUDPanel(TYPE_CRLPICKLIST);
            rightCRUDPanel = buildRightCRUDPanel(TYPE_CRLPICKLIST);
        } else if (name.equals(TYPE_CIPHER_PICKLIST)) {
            fListLabel.setText(rf.getString("allcrls.list"));
            tListLabel.setText(rf.getString("selcrls.list"));
        }

		if (leftCRUDPanel != null) {
			center.add(leftCRUDPanel, "0,6,0,6");
		}

		if (rightCRUDPanel != null) {
			center.add(rightCRUDPanel, "5,6,5,6");
		}

		setLayout(new BorderLayout());
		// This is Container.add(Component, Object), not the no-argument add() that moves items
		// between the lists.
		add(center, BorderLayout.CENTER);
	}

	/* Perform any button press processing */
	protected void leftCreateObject() {

		// The add wizard starts from an empty attribute map; the left list is then refreshed and
		// the item the wizard returns is selected in it.
		if (name.equals(TYPE_CRLPICKLIST)) {

			HashMap attribs = new HashMap();

			String item = null;
			if (name.equals(TYPE_CRLPICKLIST)) {

				item = CRLCrudLauncher.launchCRLDefAddWizard(dialog, attribs);
			}
			updateFlistModel();
			setSelectedItemInFlist(item);
		}

	}

	/**
	 * Appends only items found in neither list and never removes any. For example, left [a, c],
	 * right [b] and source [a, b, c, d] give left [a, c, d]. Existing entries keep their places,
	 * and new ones go at the end in source order.
	 */
	public void updateFlistModel() {

		DefaultListModel fModel = (DefaultListModel) fList.getModel();
		DefaultListModel tModel = (DefaultListModel) tList.getModel();
		if (name.equals(TYPE_CRLPICKLIST)) {
			OrderedList list = null;
			if (name.equals(TYPE_CRLPICKLIST)) {

				list = GUIProxy.getInstance().getcrldefList();
			}
			if (list != null) {

				GUIObject[] crls = list.getObjectArray();
				// Sorting by id makes new CRL entries arrive in id order.
				Arrays.sort(crls, GUIObject.compareById);

				for (int i = 0; i < crls.length; i++) {

					GUIObject crl = crls[i];
					if (!(fModel.contains(crl.getId())) && !(tModel.contains(crl.getId()))) {
						fModel.addElement(crls[i].getId());
					}
				}
			}
		} else if(name.equals(TYPE_CIPHER_PICKLIST)) {
        	// update the left hand Jlist
        	List<String> ciphers = getSupportedCiphersForProtocol();
        	if(ciphers != null) {
        		for(String cipher : ciphers) {
        			if(!(fModel.contains(cipher)) && !(tModel.contains(cipher))) {
        				fModel.addElement(cipher);
        			}
        		}
        	}
		}
	}

	public void updateTlistModel(String item) {

        // A null item is ignored, and in either mode an item already in the right list is not
        // added twice.
        if (null != item) {
    		DefaultListModel tModel = (DefaultListModel) tList.getModel();
            if ((name.equals(TYPE_CRLPICKLIST) || name.equals(TYPE_CIPHER_PICKLIST)) && !(tModel.contains(item))) {
                tModel.addElement(item);
            }

        }
	}

    /* Perform any button press processing */
    public void leftDuplicateObject() {
        // Marks the selected definition with "_duplicate" and passes its attributes to the add
        // wizard as a starting point; that object is the one held in the proxy's list.
        if (name.equals(TYPE_CRLPICKLIST)) {
            String selectedObject = getLeftSelectedObject();
            if (null == selectedObject) {
                return;
            }

            if (name.equals(TYPE_CRLPICKLIST)) {

                GUIObject object = GUIProxy.getInstance().getcrldefList().get(selectedObject);
                object.setBooleanAttribute("_duplicate", true);
                String item = CRLCrudLauncher.launchCRLDefAddWizard(dialog, object.getAttributes());
                updateFlistModel();
                setSelectedItemInFlist(item);
            }
        }
    }

    /* Perform any button press processing */
    public void leftUpdateObject() {
        // Opens the properties of the left-selected definition; neither list is refreshed
        // afterwards.
        if (name.equals(TYPE_CRLPICKLIST)) {
            String selectedObject = getLeftSelectedObject();
            if (null == selectedObject) {
                return;
            }

            GUIObject object = null;
            if (name.equals(TYPE_CRLPICKLIST)) {
                object = GUIProxy.getInstance().getcrldefList().get(selectedObject);
                CRLCrudLauncher.launchCRLDefUpdateProperties(dialog, object.getAttributes());
            }

        }

    }

    /* Perform any button press processing */
    public void rightUpdateObject() {
        // Same as leftUpdateObject but for the right list's selection.
        if (name.equals(TYPE_CRLPICKLIST)) {
            String selectedObject = getRightSelectedObject();
            if (null == selectedObject) {
                return;
            }

            GUIObject object = null;
            if (name.equals(TYPE_CRLPICKLIST)) {
                object = GUIProxy.getInstance().getcrldefList().get(selectedObject);
                CRLCrudLauncher.launchCRLDefUpdateProperties(dialog, object.getAttributes());
            }

        }

    }

	/**
	 * Replaces both models with new ones, dropping whatever the lists held. In CRL mode every
	 * definition goes left and the right starts empty. In cipher mode the left gets the protocol's
	 * supported ciphers and the right gets the selected ones, and the left is not filtered against
	 * the right.
	 */
	public void populatePanel() {

		if (name.equals(TYPE_CRLPICKLIST)) {
			OrderedList list = GUIProxy.getInstance().getcrldefList();
			GUIObject[] crls = list.getObjectArray();
			Arrays.sort(crls, GUIObject.compareById);

			// These assign the inherited fModel and tModel fields, not locals.
			fModel = new DefaultListModel<String>();
			tModel = new DefaultListModel<String>();

			for (int i = 0; i < crls.length; i++) {

				fModel.addElement(crls[i].getId());
			}

			fList.setModel(fModel);
			tList.setModel(tModel);
		} else if(name.equals(TYPE_CIPHER_PICKLIST)) {
        	fModel = new DefaultListModel<String>();
        	tModel = new DefaultListModel<String>();
        	List<String> ciphers = getSupportedCiphersForProtocol();

        	// update the left hand Jlist
        	if(ciphers != null && ciphers.size() > 0) {
            	for(String cipher : ciphers) {
        			fModel.addElement(cipher);
            	}
        	}
        	
    	    // update the right hand Jlist
        	ciphers = getSelectedCiphersForProtocol();
        	if(ciphers != null && ciphers.size() > 0) {
        		for(String cipher : ciphers) {
        			tModel.addElement(cipher);
        		}
        	}
        	
        	fList.setModel(fModel);
        	tList.setModel(tModel);
		}
	}

	public void enableDisableSecurity(boolean b) {
		// Only the two lists are toggled; the buttons keep their state.
		fList.setEnabled(b);
		tList.setEnabled(b);
	}

	/* Get the Cipher Configuration Defs. */
	Map<String, CipherConfigDef> getConfigDefs() {
		Map<String, CipherConfigDef> defs = CipherConfigProperties.getConfigDef(CONFIG_TYPE);
		return defs;
	}
	
	/* Based on the cipher configuration, obtain the list of supported SSL protocols */
	private String[] getSupportedProtocols() {
		// Loads the SSL protocol names allowed by the "SEAS" cipher definitions.
		Map<String, CipherConfigDef> defs = getConfigDefs();
		String[] odefs = CipherConfigProperties.loadSSLProtocols(defs, CONFIG_TYPE);

		return odefs;
	}


	/* Get the supported ciphers for the protocol from the attributes */
	private List<String> getSupportedCiphersForProtocol() {
		// A missing or empty "protocol" falls back to the default protocol for the config type; a
		// null attribs map gives null.
		List<String> ciphers = null;
		if(attribs != null) {
			String sslProtocol = (String)attribs.get("protocol");
			if(sslProtocol == null || sslProtocol.isEmpty()) {
				sslProtocol = CipherConfigProperties.getDefaultProtocol(CONFIG_TYPE);
			}
			ciphers = getSupportedCiphersForProtocol(sslProtocol);
		}
		return ciphers;
	}

	/* Get the selected ciphers from the attributes, or the protocol's default ciphers */
	private List<String> getSelectedCiphersForProtocol() {
		// A non-empty stored "cipherSuites" list is returned as is. Otherwise, with protocol P, or
		// the default when P is missing or empty, the defaults are used: a stored empty list
		// yields P's default valid ciphers.
		List<String> ciphers = null;
		if(attribs != null) {
			ciphers = (List<String>)attribs.get("cipherSuites");
			if(ciphers == null || ciphers.isEmpty()) {
				String sslProtocol = (String)attribs.get("protocol");
				if(sslProtocol == null || sslProtocol.isEmpty()) {
					sslProtocol = CipherConfigProperties.getDefaultProtocol(CONFIG_TYPE);
				}
				ciphers = CipherConfigProperties.getDefaultValidCiphersForProtocol(sslProtocol);
			}
			else
				return ciphers;
		}
		return ciphers;
	}

	/* Based on the cipher configuration and supported protocol, obtain the list of ciphers that are supported by the protocol */
	private List<String> getSupportedCiphersForProtocol(String protocol) {
		// A null or empty protocol yields null, which the callers treat as nothing to add.
		if( protocol == null || protocol.length() <= 0)
			return null;
		
		List<String> ciphers = CipherConfigProperties.getValidCiphersForProtocol(protocol);
		return ciphers;
	}

	public void setAttribs(Map attribs) {
		this.attribs = attribs;
		// Repopulating at once replaces both lists, so any moves the user made before this call
		// are lost.
		populatePanel();
	}
	
	public List<String> getSelectedCipherSuites() {
		// Stays null when the right list is empty, so callers get null rather than an empty list;
		// otherwise the right list's items are copied in display order.
		List<String> ciphers = null;
		
		DefaultListModel dlm = (DefaultListModel) tList.getModel();
		int size = dlm.getSize();
		if (size > 0) {
			ciphers = new ArrayList<String>();
			for (int i = 0; i < size; i++) {
				ciphers.add((String) dlm.get(i));
			}
		}
		return ciphers;
	}
}
