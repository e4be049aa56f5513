package com.obbenor.component.common.gui.build;

import com.obbenor.component.common.gui.data.GUIException;
import com.obbenor.component.common.gui.util.CCDialog;
import com.obbenor.component.common.gui.util.CCJPanel;
import com.obbenor.component.common.gui.util.GUIHelpFactory;
import com.obbenor.component.common.gui.util.IGUIHelp;
import com.obbenor.component.common.gui.util.ResourcesFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * The base class for panel manager objects. When Panel objects are displayed to the user as in a Dialog, the Panel
 * objects are referred to as Panel Managers and are used for accepting multiple interactions from the use.
 * Each panel manager uses one or more SubPanel objects to collect the user's input.
 *
 */
public abstract class PanelManager extends CCJPanel
{
	public static final SubPanel[] EMPTY_SUBPANEL_ARRAY = new SubPanel[0];

	protected CCDialog dialog;

	ArrayList subpanels;
    public SubPanel currentSubPanel;
    public HashMap values;
    Map buttons;
    boolean readOnly;

    /**
     * Error recorded during saving; while it is set the dialog is not closed after a save.
     */
    Throwable t;


/**
 * Create a new object
 * @param name panel manager name
 * @param parent the parent JDialog
 */
public PanelManager( String name, CCDialog parent )
{
	// Focus is set again here, although the full constructor already sets it at its end.
	this( name, parent, null );
	getCurrentSubPanel().setInitialFocus();
}

/**
 * Create a new object
 * @param name panel manager name
 * @param parent the parent JDialog
 * @param values map
 */
public PanelManager( String name, CCDialog dialog, Map values )
{
	// The order matters. Values must be set before createButtons, because subclasses read
	// isReadOnly() there. The subpanel list must exist before createSubPanels. Buttons must exist
	// before buildView, which places them. The last line needs createSubPanels to have added at
	// least one subpanel, or getCurrentSubPanel() is null.
	super( new BorderLayout() );

	setName( name );
	// dialog must not be null; it is used before any check.
	dialog.setManagerName( name );

	this.dialog = dialog;
	dialog.setContentPane( this );
	setValues( values );

    currentSubPanel = null;
	subpanels = new ArrayList();

	buttons = createButtons();
	createSubPanels();

	buildView();

	initView();

	ResourcesFactory rf = ResourcesFactory.getInstance();
	dialog.setContentPane( this );
	dialog.pack();
	dialog.setTitle( rf.getString( name + ".title" ) );
	dialog.setResizable( false );

	getCurrentSubPanel().setInitialFocus();
}

/**
 * This method returns true if the Panel object is being used in readonly mode.
 * @return boolean true if in readonly mode.
 */
public boolean isReadOnly() {
	// Only the exact string "true" counts, so "TRUE" or "yes" mean editable. A non-String value
	// under "readOnly" throws a ClassCastException in getValue.
	String readOnlyFlag = getValue( "readOnly" );
	return ( readOnlyFlag != null && readOnlyFlag.equals( "true" ) );
}

/**
 * Create the buttons for the panel.
 * @return Map
 */
protected abstract Map createButtons();

/**
 * Create the subpanels for the manager.
 */
protected abstract void createSubPanels();

/**
 * Set up the first view.
 */
public abstract void buildView();

/**
 * Initialize the view.
 */
public abstract void initView();

/**
 * Save all of the data.
 * @param values map
 * @throws GUIException
 */
public abstract void doSave( Map values ) throws GUIException;


/**
 * Get the parent JDialog.
 * @return JDialog
 */
public CCDialog getDialog()
{
	return dialog;
}

/**
 * Get the named value.
 * @param tagName key name
 * @return String
 */
public String getValue( String tagName )
{
	return (String) values.get( tagName );
}

/**
 * Get the map object.
 * @return Map
 */
public Map getValues()
{
	return values;
}

/**
 * Replace the map object with a copy of the given map. List values are cloned.
 * @param values map
 */
public void setValues( Map values )
{
	// This is a shallow copy. ArrayList values are cloned, so list edits stay here; other mutable
	// values are shared with the caller. A null map gives an empty map.
	this.values = new HashMap();
	if (values != null) {
	   Iterator it = values.keySet().iterator();
	   while (it.hasNext()) {
		   Object key = it.next();
		   Object value = values.get( key );
			if (value instanceof ArrayList) {
				value = ((ArrayList)value).clone();
			}
		   this.values.put( key, value );
	   }
	}
}

/**
 * Add a panel to the manager.
 * @param subpanel subpanel
 */
public void addSubPanel( SubPanel subpanel )
{
	assert( subpanel != null );
	assert( subpanel.getName() != null ) : "The subpanel must have a valid name";

	subpanels.add( subpanel );

	// Only the first subpanel added becomes current; later additions leave the current one
	// unchanged.
	if (currentSubPanel == null) {
		currentSubPanel = subpanel;
	}
}

/**
 * Add a panel to the manager at a certain position.
 * @param subpanel subpanel
 * @param index int
 */
public void addSubPanel( SubPanel subpanel, int index )
{
	assert( subpanel != null );
	assert( subpanel.getName() != null ) : "The subpanel must have a valid name";

	// index must be between 0 and size() inclusive, or the list throws IndexOutOfBoundsException.
	subpanels.add( index, subpanel );

	if (currentSubPanel == null) {
		currentSubPanel = subpanel;
	}
}

/**
 * Get all of the subpanels.
 * @return SubPanel[]
 */
public SubPanel[] getSubPanels()
{
	// The shared zero-length array only gives the element type. toArray allocates a new array
	// whenever the list is not empty.
	return (SubPanel[]) subpanels.toArray( EMPTY_SUBPANEL_ARRAY );
}

/**
 * Set the subpanels for the manager.
 * @param newSubPanels subpanel array
 */
public void setSubPanels( SubPanel[] newSubPanels )
{
	// The first element of newSubPanels becomes current, and a null array throws. initView then
	// rebuilds the view from the new list.
	removeAllSubPanels();

	for (int i=0; i<newSubPanels.length; i++) {
		addSubPanel( newSubPanels[i] );
	}

	initView();
}

/**
 * Remove all of the subpanels.
 */
public void removeAllSubPanels()
{
	subpanels = new ArrayList();
	currentSubPanel = null;
}

/**
 * Remove a subpanel.
 */
public void removeSubPanel( SubPanel subpanel )
{
	subpanels.remove( subpanel );

	// Removing the current subpanel leaves no current one until setCurrentSubPanel is called.
	if (currentSubPanel == subpanel) {
		currentSubPanel = null;
	}
}

/**
 * Remove a subpanel by index.
 */
public void removeSubPanel( int index )
{
	Object removedPanel = subpanels.remove( index );

	if (currentSubPanel == removedPanel) {
		currentSubPanel = null;
	}
}

public int getIndex( SubPanel subpanel )
{
	// Matching is by identity, not equals. The first match wins, and -1 means not found, including
	// for null.
	int index = -1;

	for (int i=0; i<subpanels.size() && index==-1; i++) {
		if (subpanel == (SubPanel) subpanels.get( i )) {
			index = i;
		}
	}

	return index;
}

/**
 * Get the subpanel by index.
 * @return SubPanel
 * @param index int
 */
public SubPanel getSubPanel( int index )
{
	// An out-of-range index yields null instead of throwing.
	if (0 <= index && index < subpanels.size()) {
		return (SubPanel) subpanels.get( index );
	} else {
		return null;
	}
}

/**
 * Get a button by name.
 * @param buttonName button name
 * @return JButton object
 */
public JButton getButton( String buttonName )
{
	return (JButton) buttons.get( buttonName );
}

/**
 * Set the current subpanel.
 * @param subpanel SubPanel
 */
public void setCurrentSubPanel( SubPanel subpanel )
{
	currentSubPanel = subpanel;
}

/**
 * Get the current subpanel.
 * @return SubPanel
 */
public SubPanel getCurrentSubPanel()
{
	return currentSubPanel;
}


/**
 * Close the dialog.
 * @param e
 */
public void onClose( ActionEvent e )
{
   dialog.dispose();
}

/**
 * Show the help of the current SubPanel's help id through the registered IGUIHelp when the help
 * button was clicked.
 * @param e
 */
public void onHelp( ActionEvent e )
{
   IGUIHelp help = GUIHelpFactory.getInstance().getGuiHelp();
   if (currentSubPanel != null && help != null) {
	   help.displayHelp( currentSubPanel.getHelpId(), e );
   }
}

/**
 * Validate all of the subpanels.
 * @throws GUIException
 */
public void validateAll() throws GUIException
{
	for (int i=0; i < subpanels.size(); i++) {
		SubPanel subpanel = (SubPanel)subpanels.get( i );
		// Each subpanel validates the shared map. The first GUIException stops the loop, so later
		// subpanels go unchecked.
		subpanel.validate( values );
	}
}

/**
 * Show an error message to the user.
 * @param ccex GUIException object
 */
public void showErrorMessage( GUIException ccex )
{
	if (currentSubPanel != null) {
		// Only the current subpanel is searched for the component named by the exception's tag.
		Object comp = currentSubPanel.getComponentByName( ccex.getTagName() );
		if (comp != null && comp instanceof JComponent) {
			((JComponent)comp).requestFocus();
		}
	}

	ResourcesFactory resources = ResourcesFactory.getInstance();
	// JOptionPane's UI wraps message strings longer than getMaxCharactersPerLineCount(), which is
	// otherwise unlimited. Here lines break at 50 characters.
	JOptionPane optionPane = getNarrowOptionPane(50);
	
	optionPane.setMessage( ccex.getMessage() );
	optionPane.setMessageType( JOptionPane.ERROR_MESSAGE );
	
	JDialog errorDialog = optionPane.createDialog( dialog, resources.getString( getName() + ".errorTitle" ) );
	
	errorDialog.setVisible( true );
}

/**
 * Helper method to prevent long lines in error messages.
 * @param maxCharactersPerLineCount
 * @return
 */
public static JOptionPane getNarrowOptionPane(int maxCharactersPerLineCount) {
	class NarrowOptionPane extends JOptionPane {
		int maxCharactersPerLineCount;

		NarrowOptionPane(int maxCharactersPerLineCount) {
			super();
			this.maxCharactersPerLineCount = maxCharactersPerLineCount;
		}

		public int getMaxCharactersPerLineCount() {
			return maxCharactersPerLineCount;
		}
	}

	return new NarrowOptionPane(maxCharactersPerLineCount);
}

/**
 * Gets the t object reference.
 * @return t object
 */
public Throwable getT() {
	return t;
}

/**
 * Sets the t object reference
 * @param t throwable object
 */
public void setT(Throwable t) {
	this.t = t;
}

}
