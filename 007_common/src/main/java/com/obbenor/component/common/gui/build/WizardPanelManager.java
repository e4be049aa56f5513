/*
 * Runs a wizard on top of PanelManager: pages are cards in a CardLayout, a step list on the left
 * shows their titles, and a button bar carries Back, Next, Finish, Cancel and Help. The button
 * handlers route to onBack, onNext, onSave, onClose and onHelp. Moving between pages always reads
 * the current page into the shared values map before showSubPanel loads the new page from it.
 * updateButtons decides which buttons are enabled from the page index, the page count and whether
 * the last page is a FinishSubPanel. onSave validates all pages, saves, then goes on to the last
 * page or closes the dialog.
 */
package com.obbenor.component.common.gui.build;

import com.obbenor.component.common.gui.data.GUIException;
import com.obbenor.component.common.gui.util.CCDialog;
import com.obbenor.component.common.gui.util.CCJPanel;
import com.obbenor.component.common.gui.util.ResourcesFactory;
import com.obbenor.component.common.gui.util.WizardList;
import com.obbenor.component.common.gui.util.WizardListScrollPane;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;

/**
 * The base class for wizards. The SubPanel objects are shown one at a time, in the order they
 * were added, with the list of steps on the left and Back, Next, Finish, Cancel and Help below.
 * <P>
 * Next takes the values of the current page into the map and validates them before the next page
 * shows them. Finish (onSave) validates every page and saves; once saved the wizard moves on to
 * its last page, usually a FinishSubPanel, where only Close is left.
 *
 */
public abstract class WizardPanelManager extends PanelManager
{
	/**
	 * Step titles; its selection follows the shown page.
	 */
	WizardList stepList;
	/**
	 * Holds each page's panel as a card named by its index.
	 */
	CCJPanel cards;

/**
 * Create a new object.
 * @param name wizard name
 * @param dialog the parent dialog
 */
public WizardPanelManager( String name, CCDialog dialog )
{
	this( name, dialog, null );
}

/**
 * Create a new object.
 * @param name wizard name
 * @param dialog the parent dialog
 * @param values map
 */
public WizardPanelManager( String name, CCDialog dialog, Map values )
{
	super( name, dialog, values );
	// The first page is shown as soon as construction ends; showSubPanel returns quietly when
	// there is no page 0.
	showSubPanel( 0 );
}

/**
 * Create the buttons.
 */
protected Map createButtons()
{
	HashMap buttons = new HashMap();
	// Matched by position with keys; the "save" button carries the Finish text.
	String[] names = { "back", "next", "save", "cancel", "help" };
	String[] keys = { "button.back", "button.next", "button.finish", "button.cancel", "button.help" };
	ResourcesFactory rf = ResourcesFactory.getInstance();
	// One fixed size for all buttons, so they line up with equal widths.
	Dimension dim = new Dimension( 90, 26 );
	for (int i = 0; i < names.length; i++) {
		// Final so each listener keeps the name of its own button.
		final String buttonName = names[i];
		JButton button = new JButton( rf.getString( keys[i] ) );
		button.setName( buttonName );
		button.setMinimumSize( dim );
		button.setPreferredSize( dim );
		button.setMaximumSize( dim );
		button.addActionListener(
			new ActionListener() {
				public void actionPerformed( ActionEvent e ) {
					onButton( buttonName, e );
				}
			}
		);
		buttons.put( buttonName, button );
	}
	return buttons;
}

private void onButton( String buttonName, ActionEvent e )
{
	if (buttonName.equals( "back" )) {
		onBack();
	} else if (buttonName.equals( "next" )) {
		onNext();
	} else if (buttonName.equals( "save" )) {
		onSave( e );
	} else if (buttonName.equals( "cancel" )) {
		onClose( e );
	} else {
		// Any other name, in practice "help", goes to onHelp.
		onHelp( e );
	}
}

/**
 * Set up the first view: the steps, the page area and the button bar.
 */
public void buildView()
{
	stepList = new WizardList();
	cards = new CCJPanel( new CardLayout() );
	cards.setBorder( BorderFactory.createEmptyBorder( 10, 10, 0, 10 ) );

	Box buttonBar = Box.createHorizontalBox();
	buttonBar.add( Box.createGlue() );
	buttonBar.add( getButton( "back" ) );
	buttonBar.add( Box.createHorizontalStrut( 4 ) );
	buttonBar.add( getButton( "next" ) );
	// The wider gap sets Finish and Cancel apart from Back and Next.
	buttonBar.add( Box.createHorizontalStrut( 30 ) );
	buttonBar.add( getButton( "save" ) );
	buttonBar.add( Box.createHorizontalStrut( 4 ) );
	buttonBar.add( getButton( "cancel" ) );
	buttonBar.add( Box.createHorizontalStrut( 4 ) );
	buttonBar.add( getButton( "help" ) );
	buttonBar.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );

	add( cards, "Center" );
	add( buttonBar, "South" );
}

/**
 * Fill the steps and the page area from the subpanels.
 */
public void initView()
{
	// Cleared first so running initView again does not add every page twice.
	cards.removeAll();
	String[] titles = new String[subpanels.size()];
	for (int i = 0; i < subpanels.size(); i++) {
		SubPanel subpanel = (SubPanel)subpanels.get( i );
		titles[i] = subpanel.getTitle();
		CCJPanel panel = subpanel.getPanel();
		panel.setSubPanel( subpanel );
		// The card name is the page index as text, the same string showSubPanel shows.
		cards.add( panel, String.valueOf( i ) );
	}
	stepList.setListData( titles );
	// buildView adds two children, the cards and the button bar, so the step list is added only on
	// the first call and later calls skip it.
	if (getComponentCount() < 3) {
		add( new WizardListScrollPane( stepList ), "West" );
	}
	validate();
}

/**
 * Show a page and load the map into it.
 * @param index page index
 */
protected void showSubPanel( int index )
{
	SubPanel subpanel = getSubPanel( index );
	if (subpanel == null) {
		return;
	}
	setCurrentSubPanel( subpanel );
	// The page is loaded from the map before it becomes visible.
	subpanel.setValues( values );
	((CardLayout)cards.getLayout()).show( cards, String.valueOf( index ) );
	stepList.setSelectedIndex( index );
	updateButtons();
	subpanel.setInitialFocus();
}

/**
 * Enable the buttons that fit the current page. Finish is offered on the page before a last
 * FinishSubPanel (or on the last page when there is none); on the FinishSubPanel only Close is
 * left.
 */
protected void updateButtons()
{
	int index = getIndex( getCurrentSubPanel() );
	int count = subpanels.size();
	// With four pages ending in a FinishSubPanel, saveIndex is 2: pages 0 and 1 enable Next, page
	// 2 enables Finish, and page 3 leaves only Close, with Back off. With three plain pages,
	// saveIndex is also 2.
	boolean finishLast = count > 0 && getSubPanel( count - 1 ) instanceof FinishSubPanel;
	int saveIndex = finishLast ? count - 2 : count - 1;
	boolean onFinish = finishLast && index == count - 1;
	boolean readOnly = isReadOnly();

	getButton( "back" ).setEnabled( index > 0 && !onFinish );
	getButton( "next" ).setEnabled( index < saveIndex );
	getButton( "save" ).setEnabled( index == saveIndex && !readOnly );
	// Read-only wizards and the finish page show Close instead of Cancel.
	getButton( "cancel" ).setText( ResourcesFactory.getInstance().getString(
		onFinish || readOnly ? "button.close" : "button.cancel" ) );
	if (dialog.getRootPane() != null) {
		// Enter presses Next before the save page, Finish on it, and Close on the finish page.
		dialog.getRootPane().setDefaultButton( getButton( onFinish ? "cancel"
			: index < saveIndex ? "next" : "save" ) );
	}
}

/**
 * Take the values of the current page, validate them and show the next page.
 */
public void onNext()
{
	int index = getIndex( getCurrentSubPanel() );
	// Nothing happens when the current page is not in the list or is the last one.
	if (index < 0 || index + 1 >= subpanels.size()) {
		return;
	}
	try {
		getCurrentSubPanel().getValues( values );
		// Read-only wizards move on without validating.
		if (!isReadOnly()) {
			getCurrentSubPanel().validate( values );
		}
	} catch (GUIException ccex) {
		showErrorMessage( ccex );
		return;
	}
	showSubPanel( index + 1 );
}

/**
 * Take the values of the current page and show the page before it.
 */
public void onBack()
{
	int index = getIndex( getCurrentSubPanel() );
	if (index <= 0) {
		return;
	}
	// Going back does not validate, but the page's values stay in the map and show again when the
	// user returns.
	getCurrentSubPanel().getValues( values );
	showSubPanel( index - 1 );
}

/**
 * Validate every page and save. When the save recorded no error, the wizard moves on to its
 * last page, or closes when there is none.
 * @param e
 */
public void onSave( ActionEvent e )
{
	try {
		// The current page is read first so validateAll sees what is on screen.
		getCurrentSubPanel().getValues( values );
		validateAll();
		doSave( values );
		// The wizard moves on only when getT() returns null after the save.
		if (getT() == null) {
			int index = getIndex( getCurrentSubPanel() );
			if (index + 1 < subpanels.size()) {
				// onNext reads and validates the saved page again, then shows the following page,
				// usually the finish page.
				onNext();
			} else {
				// Without a following page the dialog closes after a successful save.
				dialog.dispose();
			}
		}
	} catch (GUIException ccex) {
		showErrorMessage( ccex );
	}
}

}
