package com.obbenor.component.common.gui.build;

import com.obbenor.component.common.gui.data.GUIException;
import com.obbenor.component.common.gui.util.CCDialog;
import com.obbenor.component.common.gui.util.CCJPanel;
import com.obbenor.component.common.gui.util.ResourcesFactory;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The base class for properties tabbed pane objects. This is for the special case where all of the
 * SubPanel objects are displayed to the user at the same time. Here, the SubPanel objects are usually
 * displayed as tabs.
 * <P>
 * The PropertiesPanelManager is assumed to have a save button, a cancel button, and a help button.
 * When the save button is pressed, the PanelManager object performs this logic:
 * <UL>
 * <LI>The values from the current SubPanel are extracted into a map
 * <LI>The values are validated
 * <LI>The new values are saved into actual business object.
 * </UL>
 *
 */
public abstract class PropertiesPanelManager extends PanelManager implements ChangeListener
{
	JTabbedPane tabbedPane;

/**
 * Creates a new object.
 * @param name manager name
 * @param parent the parent JDialog
 */
public PropertiesPanelManager( String name, CCDialog parent, Map values )
{
	// The super constructor has already called createButtons, buildView and initView. This call
	// then loads values into the first tab; index and newIndex are both 0, so no old panel is read
	// or validated.
	super( name, parent, values );

	try {
		changeSubPanel( 0 );
	} catch (GUIException ccex) {
		showErrorMessage( ccex );
	}

}

/**
 * Set up the first view.
 */
public void buildView()
{
	tabbedPane = new JTabbedPane();
	tabbedPane.addChangeListener( this );

	add( tabbedPane, "Center" );
	add( createButtonBar(), "South" );
}

/**
 * Initialize the view.
 */
public void initView()
{
	// The old pane is replaced, not refilled. The listener is attached only after the tabs are
	// added, so the selection change fired when the first tab is added does not run changeSubPanel
	// mid-rebuild.
	remove( tabbedPane );
	tabbedPane = new JTabbedPane();

	String[] panelNames = new String[subpanels.size()];
	for (int i=0; i<subpanels.size(); i++) {
		SubPanel subpanel = (SubPanel)subpanels.get( i );
		CCJPanel panel = subpanel.getPanel();
		panel.setSubPanel( subpanel );
		tabbedPane.addTab( subpanel.getTitle(), panel );
	}

	add( tabbedPane, "Center" );
	validate();
	updateUI();

	tabbedPane.addChangeListener( this );
}

/**
 * Method to create the subpanels.
 */
protected abstract void createSubPanels();

/**
 * Update the subpanel order.
 * @param index
 * @param newIndex
 * @return boolean
 */
public boolean updateSubPanelArray( int index, int newIndex )
{
	getSubPanel( newIndex );
	return false;
}

/**
 * Create the buttons.
 */
protected Map createButtons()
{
	HashMap buttons = new HashMap();
	JButton button;
	ResourcesFactory rf = ResourcesFactory.getInstance();
	// All three buttons are fixed at 90x26. The 90-pixel struts in createButtonBar match that
	// width.
	Dimension dim = new Dimension( 90, 26 );

	button = new JButton( rf.getString( "button.ok" ) );
	button.setName( "save" );
	button.setMinimumSize( dim );
	button.setPreferredSize( dim );
	button.setMaximumSize( dim );
	button.addActionListener(
		new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				onSave( e );
			}
		}
	);
	buttons.put( button.getName(), button );
	
	// isReadOnly() works here only because the PanelManager constructor sets values before calling
	// createButtons.
	String text = isReadOnly() ? rf.getString( "button.close" ) : rf.getString( "button.cancel" );
	button = new JButton( text );
	button.setName( "cancel" );
	button.setMinimumSize( dim );
	button.setPreferredSize( dim );
	button.setMaximumSize( dim );
	button.addActionListener(
		new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				onClose( e );
			}
		}
	);
	buttons.put( button.getName(), button );
	
	button = new JButton( rf.getString( "button.help" ) );
	button.setName( "help" );
	button.setMinimumSize( dim );
	button.setPreferredSize( dim );
	button.setMaximumSize( dim );
	button.addActionListener(
		new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				onHelp( e );
			}
		}
	);
	buttons.put( button.getName(), button );

	return buttons;
}

/**
 * Save the information entered in the dialog. This is typically a two step process.
 * First, the new values are extracted from all of the subpanel objects and stored
 * in the map object. Second, the new values are saved in storage using using the
 * map object.
 * @param e
 */
public void onSave( ActionEvent e )
{
	try {
		// The current tab's edits are copied into the map before validating, since they are
		// otherwise only read on a tab change. A failure in doSave recorded through setT keeps the
		// dialog open, and a GUIException shows an error and also keeps it open.
		SubPanel subpanel = this.getCurrentSubPanel();
		subpanel.getValues( getValues() );
		subpanel.validate( values );
		validateAll();
		doSave( this.values );
		if (getT() == null) {
			dialog.dispose();
		}
	} catch (GUIException ccex) {
		showErrorMessage( ccex );
	}
}

/**
 * Create the button bar with Save, Close, and Help buttons.
 * @return Box object
 */
protected Box createButtonBar()
{
	// This runs from buildView inside the super constructor, after dialog is assigned. The default
	// button is the one triggered by Enter.
	JRootPane rootPane = SwingUtilities.getRootPane( dialog );
	Box buttonBar = Box.createHorizontalBox();

	buttonBar.add( Box.createGlue() );
	buttonBar.add( Box.createHorizontalStrut( 90 ) );
	buttonBar.add( Box.createHorizontalStrut( 4 ) );
	buttonBar.add( Box.createHorizontalStrut( 90 ) );
	buttonBar.add( Box.createHorizontalStrut( 30 ) );

	// In read-only mode the save button is left out and cancel, labelled Close, becomes the
	// default.
	if ( isReadOnly() ) {
		buttonBar.add( Box.createHorizontalStrut( 30 ) );
		buttonBar.add( Box.createHorizontalStrut( 4 ) );
		buttonBar.add( getButton( "cancel" ) );
		rootPane.setDefaultButton( getButton("cancel") );
		
	} else {
		buttonBar.add( getButton( "save" ) );
		rootPane.setDefaultButton( getButton("save") );
		buttonBar.add( Box.createHorizontalStrut( 4 ) );
		buttonBar.add( getButton( "cancel" ) );
	}
	
	buttonBar.add( Box.createHorizontalStrut( 4 ) );
	buttonBar.add( getButton( "help" ) );

	buttonBar.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
	return buttonBar;
}

/**
 * When the tab is changed from one subpanel to the next, this method extracts
 * the values from the old panel, if necessary validates the values, saves the
 * values, then updates the new subpanel.
 * @param newIndex new index
 */
public void changeSubPanel( int newIndex )
throws GUIException
{
   // index is -1 when there is no current subpanel.
   int index = getIndex( getCurrentSubPanel() );
   try {
      SubPanel[] panels = getSubPanels();
      SubPanel current = ( 0 <= index && index < panels.length ) ? panels[index] : null;
      // get the values from the old subpanel object and put them into the map
      if (current != null && index != newIndex) {
         current.getValues( values );
         if ( !isReadOnly() ) {
        	 // if already in read-only mode, do not validate
        	 current.validate( values );
         }
      }

      if (updateSubPanelArray( index, newIndex )) {
         initView();
      }

      panels = getSubPanels();

      // An out-of-range newIndex, such as -1 from an empty tabbed pane, keeps the current
      // subpanel.
      SubPanel newSubPanel = ( 0 <= newIndex && newIndex < panels.length ) ? panels[newIndex] : null;
      if (newSubPanel != null) {
         setCurrentSubPanel( newSubPanel );
         newSubPanel.setValues( values );
         newSubPanel.setInitialFocus();
      }

      tabbedPane.invalidate();
      tabbedPane.validate();
      tabbedPane.updateUI();
   } catch (GUIException ccex) {
      // Reselecting the old tab fires stateChanged again with newIndex equal to the current index.
      // That skips validation, so it cannot loop.
      tabbedPane.setSelectedIndex( index );
      throw ccex;
   }
}

/**
 * A new panel index is selected. Save the values from the old panel and load the values into the new panel.
 * @param e change event
 */
public void stateChanged( ChangeEvent e )
{
	try {
		changeSubPanel( tabbedPane.getSelectedIndex() );
	} catch (GUIException ccex) {
		showErrorMessage( ccex );
	}
}

/**
 * Get the tabbed pane object.
 * @return JTabbedPane object
 */
public JTabbedPane getTabbedPane()
{
	return tabbedPane;
}

}
