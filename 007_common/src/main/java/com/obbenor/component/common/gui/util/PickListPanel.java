/*
 * Provides an abstract two-list chooser: entries start in the left list and the user moves them to
 * the right list with the > and < buttons or by double-clicking, and the right list's contents are
 * the selection. buildPanel lays out both lists, labels and buttons. A populatePanel overload then
 * creates fresh DefaultListModels for both sides and fills the left one, and add and remove move
 * entries between those models. Subclasses supply populatePanel and the two update methods, and
 * can override the empty CRUD hooks wired to the icon buttons. The selection can be read or
 * restored as an array or through a map of tag.subTag[n] keys.
 */
package com.obbenor.component.common.gui.util;

import com.obbenor.component.common.gui.data.GUIObject;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

public abstract class PickListPanel extends CCJPanel {
	/**
	 * Sort markers matched against iconValues entries by MyCellRenderer: ASC shows the up icon and
	 * DESC shows the down icon.
	 */
	public static final String ASC = "ASC";
	public static final String DESC = "DESC";
	
	protected static final double PREFERRED_SIZE = TableLayout.PREFERRED;
	protected static final double FILL_SIZE = TableLayout.FILL;
	/**
	 * Pixel size of the spacer rows and columns in the TableLayout built by buildPanel.
	 */
	protected static final double gap = 10;

	protected String name = "";
	/**
	 * Left (source) list, with fModel as its model. add and remove work on the fModel and tModel
	 * fields, so any code that swaps a list's model must also update the matching field.
	 */
	protected JList fList;
	protected DefaultListModel fModel;
	protected JList tList;
	protected DefaultListModel tModel;
	protected CCJLabel fListLabel = new CCJLabel();
	
	protected CCJLabel tListLabel = new CCJLabel();

	protected JButton add;
	protected JButton remove;
	/**
	 * Full set of entries passed to populatePanel. iconValues is indexed in parallel with it, so
	 * iconValues[i] holds the sort marker for data[i].
	 */
	protected Object[] data;
	protected Object[] iconValues;

	protected Object[] fListData;
	protected Object[] tListData;
	protected Object[] fSel;
	protected Object[] tSel;

	protected static transient ResourcesFactory rf = ResourcesFactory
			.getInstance();

	protected JButton leftCreateObjectButton;
	protected JButton leftUpdateObjectButton;
	protected JButton leftDuplicateObjectButton;
	protected JButton rightUpdateObjectButton;

	protected JDialog dialog;
	boolean canManage = false;
	boolean canView = false;
	
	/**
	 * Builds the widgets and then calls the subclass populatePanel. That override therefore runs
	 * before the subclass constructor body and its field initialisers, so it cannot rely on the
	 * subclass's own fields.
	 */
	public PickListPanel(String _name) {
		super();
		
		name = _name;
		setName(name);
		buildPanel();
		populatePanel();

	}
	
	/**
	 * Builds the widgets only, and both lists keep their default JList models. A populatePanel
	 * overload must run before add, remove or reInitFListWithNoDups, which need fModel and tModel
	 * to be set.
	 */
	public PickListPanel() {
		super();
		
		buildPanel();
	}
	
	/**
	 * Replaces the left list with a fresh model holding userFList in order and leaves the right
	 * list untouched. A null array changes nothing, and entries already on the right may also
	 * appear on the left.
	 */
	public void reInitFList(String[] userFList){
		
		if(userFList != null){			
			fList.removeAll();
			fModel = new DefaultListModel();
			for(int i=0;i<userFList.length;i++){
				fModel.addElement(userFList[i]);
			}
			fList.setModel(fModel);
					
		}
	}
	
	/**
	 * Works like reInitFList but skips entries already in tModel. For example, with a right list
	 * of {b} and an input of {a,b,c}, the left list becomes {a,c}.
	 */
	public void reInitFListWithNoDups(String[] userFList){
		
		if(userFList != null){			
			fList.removeAll();
			fModel = new DefaultListModel();
			for(int i=0;i<userFList.length;i++){
				if(!tModel.contains(userFList[i]))
					fModel.addElement(userFList[i]);
			}
			fList.setModel(fModel);
					
		}
	}

	protected void buildPanel() {
		fList = new JList();
		tList = new JList();
		JPanel leftCRUDPanel = null;
		JPanel rightCRUDPanel = null;
		// A double-click on either list moves the selected entries, just as the arrow buttons do.
		fList.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {

				if (e.getClickCount() == 2) {
					add();
				}
			}
		});

		
		tList.addMouseListener(new MouseAdapter() {
			@Override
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

		setPreferredSize(new Dimension(400, 200));
		
		// Seven rows: the labels, a gap, the > button, a gap, the < button, a stretching row that
		// lets the lists fill the height, and a bottom row for the CRUD panels. The lists span
		// rows 2 to 5.
		double rows[] = {PREFERRED_SIZE, gap, PREFERRED_SIZE, gap, PREFERRED_SIZE, 
		        FILL_SIZE, PREFERRED_SIZE};
		
		// Columns: the left list stretches, then a gap, a narrow button column, another gap, and
		// the stretching right list, so both lists share the spare width equally.
		double cols[] = { FILL_SIZE, gap, PREFERRED_SIZE, gap, FILL_SIZE };

		
		double[][] sizes = { cols, rows };
		CCJPanel center = new CCJPanel();
		TableLayout layout = new TableLayout(sizes);
		center.setLayout(layout);
		
		center.add(fListLabel, "0,0");
				
		CCScrollPane fScroll = new CCScrollPane(fList);
		fScroll.setBorder(BorderFactory.createLineBorder(Color.black));
		CCScrollPane tScroll = new CCScrollPane(tList);
		tScroll.setBorder(BorderFactory.createLineBorder(Color.black));

		center.add(fScroll, "0,2,0,5");
		center.add(add, "2,2");

		center.add(remove, "2,4");
		center.add(tListLabel, "4,0");
		center.add(tScroll, "4,2,4,5");
		
		if(leftCRUDPanel != null)
			center.add(leftCRUDPanel, "0,6,0,6"); // left,top,right,bottom
		
		if(rightCRUDPanel != null)
			center.add(rightCRUDPanel, "4,6,4,6");
		
		setLayout(new BorderLayout());
		add(center, BorderLayout.CENTER);
	}
	
	
	/**
	 * Creates the create, duplicate and update icon buttons, right-aligned in that order, and
	 * keeps them in fields. Each button calls its matching overridable hook.
	 */
	protected JPanel buildLeftCRUDPanel(String typeOfPickList) {
		JPanel crudPanel = new JPanel();

		ImageLoader im = ImageLoader.getInstance();

		leftCreateObjectButton = new JButton(im.getImageIcon(rf
				.getString("icon.add")));
		leftCreateObjectButton.setSize(30, 30);
		leftCreateObjectButton.setToolTipText(rf.getString("tooltip.create"));

		leftUpdateObjectButton = new JButton(im.getImageIcon(rf
				.getString("icon.properties")));
		leftUpdateObjectButton.setToolTipText(rf
				.getString("tooltip.properties"));

		leftDuplicateObjectButton = new JButton(im.getImageIcon(rf
				.getString("icon.duplicate")));
		leftDuplicateObjectButton.setToolTipText(rf
				.getString("tooltip.duplicate"));

		FlowLayout flowLayout = new FlowLayout(FlowLayout.RIGHT);
		crudPanel.setLayout(flowLayout);

		crudPanel.add(leftCreateObjectButton);
		crudPanel.add(leftDuplicateObjectButton);
		crudPanel.add(leftUpdateObjectButton);

		leftCreateObjectButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				leftCreateObject();
			}
		});

		leftUpdateObjectButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				leftUpdateObject();
			}
		});

		leftDuplicateObjectButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				leftDuplicateObject();
			}
		});

		return crudPanel;
	}
	
	/**
	 * Right-side counterpart that holds only the update button, which calls rightUpdateObject.
	 */
	protected JPanel buildRightCRUDPanel(String typeOfPickList) {
		JPanel crudPanel = new JPanel();

		ImageLoader im = ImageLoader.getInstance();

		rightUpdateObjectButton = new JButton(im.getImageIcon(rf
				.getString("icon.properties")));
		rightUpdateObjectButton.setToolTipText(rf
				.getString("tooltip.properties"));

		

		FlowLayout flowLayout = new FlowLayout(FlowLayout.RIGHT);
		crudPanel.setLayout(flowLayout);

		

		crudPanel.add(rightUpdateObjectButton);

		

		rightUpdateObjectButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				rightUpdateObject();
			}
		});

	

		return crudPanel;
	}
	
	protected void leftCreateObject(){
		
	}
	
	/**
	 * Returns the first selected left entry. When nothing is selected it shows an error dialog and
	 * returns null, so callers must check for null. The value is cast to String, so the model must
	 * hold strings.
	 */
	protected String getLeftSelectedObject(){
		
		String selectedObject = (String) fList.getSelectedValue();
		if (null == selectedObject) {
			JOptionPane.showMessageDialog(null, "Invalid Selection", "ERROR",
					JOptionPane.ERROR_MESSAGE);
			return null;
		}
		return selectedObject;
	}
	protected void leftDuplicateObject(){
		
	}
	protected void leftUpdateObject(){
		
	}
	/**
	 * Works the same as getLeftSelectedObject, but for the right list.
	 */
	protected String getRightSelectedObject(){
		
		String selectedObject = (String) tList.getSelectedValue();
		if (null == selectedObject) {
			JOptionPane.showMessageDialog(null, "Invalid Selection", "ERROR",
					JOptionPane.ERROR_MESSAGE);
			return null;
		}
		return selectedObject;
	}
	protected void rightUpdateObject(){
		
	}
	
	public abstract void updateFlistModel();
	
	public abstract void updateTlistModel(String selectedObject);
	
	/**
	 * Selects the first left entry equal to item and then stops. A null item or no match leaves
	 * the current selection as it is. It reads the list's live model, not the fModel field.
	 */
	protected void setSelectedItemInFlist(Object item){
		
		if (item != null){
			
			DefaultListModel fModel = (DefaultListModel)fList.getModel();
			for (int i = 0; i < fModel.size(); i++){
				if (fModel.get(i).equals(item)){
					fList.setSelectedIndex(i);
					return;
				}
			}
		}
	}
	public abstract void populatePanel();
	
	/**
	 * Resets both sides: the left list gets all of data in order and the right list starts empty.
	 * Any earlier right-side choice is discarded, and no renderer is installed.
	 */
	public void populatePanel(String[] data) {
		this.data = data;
		fModel = new DefaultListModel();
		tModel = new DefaultListModel();

		for (int i = 0; i < data.length; i++) {
			fModel.addElement(data[i]);			
		}
		fList.setModel(fModel);
		tList.setModel(tModel);
		
	}

	
	
	/**
	 * Renders right-list cells as text. When iconValues is set, it adds a sort-direction icon
	 * looked up from the entry's position in data.
	 */
	class MyCellRenderer extends JLabel implements ListCellRenderer {
        
		ImageLoader loader = ImageLoader.getInstance();
		
        final ImageIcon upIcon = loader.getImageIcon("sort_up.gif");
        
        final ImageIcon downIcon = loader.getImageIcon("sort_down.gif");
        
        // This is the only method defined by ListCellRenderer.
        // We just reconfigure the JLabel each time we're called.
		public Component getListCellRendererComponent(
                JList list,
                Object value,  // value to display
                int index,     // cell index
                boolean isSelected,            // is the cell selected
                boolean cellHasFocus)          // the list and the cell have the focus
			{
				String s = value.toString();
				// Without iconValues, the label shows only the text in the normal or selection
				// colours, with no icon.
				if(iconValues == null || iconValues.length ==0){
					setText(s);
					if (isSelected) {
						setBackground(list.getSelectionBackground());
						setForeground(list.getSelectionForeground());
					    } 
					else 
					   	{
						setBackground(list.getBackground());
					    setForeground(list.getForeground());
					    }
					return this;
				}
                setText(s);
                
                // sort direction of the matching data entry
                String sort = "";
                
                // Finds the first data entry whose text equals the cell text and takes the marker
                // at the same index. If iconValues is shorter than data, the later entries get no
                // marker: with data {a,b} and iconValues {DESC}, a shows the down icon and b shows
                // none.
                for(int i=0;i<data.length;i++){
                	
                	if(data[i].toString().equals(s)){
                	
	                	if(iconValues.length>i){
	                		sort = (String) iconValues[i];
	
	                		break;
	                	}
                	}
                	
                }
                
                // Anything other than exactly ASC or DESC clears the icon, including the empty
                // string left when no entry matched. The clear is needed because this one label
                // instance is reused for every cell.
                if(sort!=null && sort.equals(ASC))
    				setIcon(upIcon);
				else if(sort!=null && sort.equals(DESC))
					setIcon(downIcon);
				else
					setIcon(null);
                
                if (isSelected) {
                    setBackground(list.getSelectionBackground());
                    setForeground(list.getSelectionForeground());
                    } 
                else 
                   {
                    setBackground(list.getBackground());
                    setForeground(list.getForeground());
                    }
                
                setEnabled(list.isEnabled());
                setFont(list.getFont());
                // Made opaque so that the background colours set above are actually painted.
                setOpaque(true);
                return this;
            }

}
	
	/**
	 * Works like populatePanel(String[]), but also stores the parallel sort markers and installs
	 * MyCellRenderer on the right list so chosen entries show their direction.
	 */
	public void populatePanel(String[] data, String[] iconValues) {
		
		this.data = data;
		this.iconValues = iconValues;
		fModel = new DefaultListModel();
		tModel = new DefaultListModel();

		for (int i = 0; i < data.length; i++) {
			fModel.addElement(data[i]);			
		}
		fList.setModel(fModel);
		tList.setModel(tModel);
		tList.setCellRenderer(new MyCellRenderer());
	}
	
	/**
	 * Moves each selected left entry to the end of the right list, in selection order. An entry is
	 * added only if removeElement found it in fModel, so it is never copied without being removed.
	 * An empty selection shows an error dialog and changes nothing.
	 */
	protected void add() { // left to right

		Object[] sel = fList.getSelectedValues();
		if (sel == null ||sel.length ==0){
			JOptionPane.showMessageDialog(null, "Invalid Selection", "ERROR",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		for (int i = 0; i < sel.length; i++) {
			if (fModel.removeElement(sel[i])) {
				tModel.addElement(sel[i]);
			}
		}
		fList.clearSelection();
	}

	/**
	 * Mirror of add: selected right entries go to the end of the left list, not back to their
	 * original position.
	 */
	protected void remove() { // right to left
		Object[] sel = tList.getSelectedValues();
		if (sel == null ||sel.length ==0){
			JOptionPane.showMessageDialog(null, "Invalid Selection", "ERROR",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		for (int i = 0; i < sel.length; i++) {
			if (tModel.removeElement(sel[i])) {
				fModel.addElement(sel[i]); // I put back
			}
		}
		tList.clearSelection();
	}

	/**
	 * Returns the toString values of the right list's entries in display order. An empty right
	 * list gives an empty array.
	 */
	public Object[] getUserSelection() {
		Enumeration enume = ((DefaultListModel) tList.getModel()).elements();
		ArrayList list = new ArrayList();
		while (enume.hasMoreElements()) {
			String group = enume.nextElement().toString();
			list.add(group);
		}
		Object[] values = list.toArray();
		return values;
	}

	/**
	 * Returns only the entries currently highlighted in the right list, not its whole contents.
	 */
	public Object[] getUserHighlightedSelections() {
		return tList.getSelectedValues();
	}

	/**
	 * Makes values the whole right list and removes each of them from the left. Entries that were
	 * on the right before are cleared, not returned to the left. An empty array instead calls the
	 * subclass populatePanel to rebuild both lists.
	 */
	public void setUserSelection(Object[] values) {
		DefaultListModel tModel = (DefaultListModel) tList.getModel();
		DefaultListModel fModel = (DefaultListModel) fList.getModel();
		tModel.clear();
		if (values.length > 0) {
			for (int i = 0; i < values.length; i++) {
				tModel.addElement(values[i]);
				if (fModel.contains(values[i]))
					fModel.removeElement(values[i]);
			}
		} else {
			populatePanel();
		}

	}

	/**
	 * Collects the right list's text, skipping blank or whitespace-only entries, and stores it in
	 * values under tag and subTag. When nothing remains, the attribute is removed instead. Returns
	 * the strings kept, and values must be a HashMap for the cast.
	 */
	public Object[] getUserSelection(String tag, String subTag, Map values) {
		tList.getModel();
		Enumeration enume = ((DefaultListModel) tList.getModel()).elements();
		ArrayList list = new ArrayList();
		while (enume.hasMoreElements()) {
			String group = enume.nextElement().toString();
			if(!group.trim().equals(""))
				list.add(group);
		}
		
		String[] elements = (String[]) list.toArray(new String[0]);
		if (elements.length > 0)
			GUIObject.setAttributeArray((HashMap) values, tag, subTag, elements);
		else
			GUIObject.removeAttributeArray(values, tag, subTag);
		Object[] o = new Object[0];
		return elements;
	}

	public void setUserSelection(String tag, String subTag, Map values) {
		Object value = null;
		ArrayList list = new ArrayList();
		int index = 0;
		String fullTag = tag + "." + subTag;
		// entries are stored under keys of the form "tag.subTag[n]"
		value = values.get(fullTag + "[" + 0 + "]");
		if(value == null)
			return;
		// Reads consecutive indices until the first missing one, so a gap ends the read: with keys
		// [0], [1] and [3], only the first two are loaded. If [0] is absent, the method returns
		// and both lists stay unchanged.
		while (value != null) {

			list.add(value.toString());
			value = values.get(fullTag + "[" + ++index + "]");

		}
		DefaultListModel tModel = (DefaultListModel) tList.getModel();
		DefaultListModel fModel = (DefaultListModel) fList.getModel();

		Object[] elements = list.toArray();

		// Unlike setUserSelection(Object[]), this merges. Existing right entries stay, duplicates
		// are not added again, and each loaded entry is taken out of the left list.
		for (int i = 0; i < elements.length; i++) {
			if (!tModel.contains(elements[i]))
				tModel.addElement(elements[i]);

			if (fModel.contains(elements[i]))
				fModel.removeElement(elements[i]);
		}
	}

	public void setFListLabel(String label) {
		fListLabel.setText(label);
	}

	public void setTListLabel(String label) {
		tListLabel.setText(label);
	}

	public Object[] getIconValues() {
		return iconValues;
	}

	public Object[] getData() {
		return data;
	}

	/**
	 * Only replaces the markers. MyCellRenderer is installed only by populatePanel(String[],
	 * String[]), so icons appear only if that overload was used.
	 */
	public void setIconValues(Object[] iconValues) {
		this.iconValues = iconValues;
	}

	public JList getFList() {
		return fList;
	}

	public JList getTList() {
		return tList;
	}
	
	public JDialog getDialog() {
		return dialog;
	}
	
	public void setDialog(JDialog dialog) {
		this.dialog = dialog;
	}
	
}
