/*
 * Base for one page of a PanelManager. The view is built lazily by getPanel. If a ".cols" resource
 * exists it comes from CCPanelBuilder's TableLayout form, otherwise from the one-per-row form.
 * Values move between the view and the manager's map by component name. setComponentValue and
 * getComponentValue map Swing component kinds to strings and selections, looking inside
 * CCScrollPane wrappers. Subclasses implement setValues and getValues with these helpers and may
 * override validate and doSave, which the manager calls.
 */
package com.obbenor.component.common.gui.build;

import com.obbenor.component.common.gui.data.GUIException;
import com.obbenor.component.common.gui.util.CCJPanel;
import com.obbenor.component.common.gui.util.CCScrollPane;
import com.obbenor.component.common.gui.util.ImageLoader;
import com.obbenor.component.common.gui.util.ResourcesFactory;
import com.obbenor.component.common.gui.util.TextSelectComponent;

import java.awt.Component;
import java.awt.Container;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.text.JTextComponent;

/**
 * One page of a panel manager: a tab of a properties dialog or a step of a wizard. Its view is
 * built from the GUI resources under its name the first time it is asked for. Values travel
 * between the view and the manager's map by component name.
 * @see PanelManager
 */
public abstract class SubPanel
{
	protected PanelManager manager;
	protected String name;
	protected CCJPanel panel;
	protected ResourcesFactory rf = ResourcesFactory.getInstance();
	protected ImageLoader im = ImageLoader.getInstance();
	/**
	 * Passed only to the TableLayout form; the one-per-row form always sets ".help" tool tips.
	 */
	protected boolean enableFieldHelp = true;

/**
 * Create a new object.
 * @param manager the owning panel manager
 * @param name subpanel name, the resource prefix of its view
 */
public SubPanel( PanelManager manager, String name )
{
	this.manager = manager;
	this.name = name;
}

/**
 * Build the view. Subclasses that override this call super.init() first.
 */
public void init()
{
	// A ".cols" entry is what selects the TableLayout form.
	if (rf.getStringOrNull( name + ".cols" ) == null) {
		panel = CCPanelBuilder.buildStandardPanel( name );
	} else {
		panel = CCPanelBuilder.buildCustomPanel( name, enableFieldHelp );
	}
	// Gives the panel a link back to this page.
	panel.setSubPanel( this );
}

/**
 * Get this object's view panel, building it on first use.
 * @return CCJPanel
 */
public CCJPanel getPanel()
{
	if (panel == null) {
		init();
	}
	return panel;
}

public String getName()
{
	return name;
}

/**
 * Get the title, from the resource "&lt;name&gt;.title".
 * @return String
 */
public String getTitle()
{
	return rf.getString( name + ".title" );
}

public PanelManager getManager()
{
	return manager;
}

/**
 * Get the help id of this page.
 * @return null; subclasses with their own help return its id
 */
public String getHelpId()
{
	return null;
}

/**
 * Find a component of the view by name.
 * @param componentName component name
 * @return the component or null
 */
public Object getComponentByName( String componentName )
{
	// Goes through getPanel, so asking for a component builds the view first if needed.
	return getPanel().getComponentByName( componentName );
}

/**
 * Show the value the map holds under the tag; a missing value leaves the component as it is.
 * @param tag component name and map key
 * @param values map
 */
public void setComponentValue( String tag, Map values )
{
	Object value = values.get( tag );
	if (value != null) {
		setComponentValue( tag, value );
	}
}

/**
 * Show a value in the named component: text for text components and labels, "true" selects a
 * check box, the item for a combo box.
 * @param tag component name
 * @param value the value
 */
public void setComponentValue( String tag, Object value )
{
	Object comp = getComponent( tag );
	// Null shows as empty text; a combo box gets the raw value, not this text.
	String text = (value == null) ? "" : value.toString();
	if (comp instanceof JTextComponent) {
		((JTextComponent)comp).setText( text );
	} else if (comp instanceof TextSelectComponent) {
		((TextSelectComponent)comp).setText( text );
	} else if (comp instanceof JCheckBox) {
		((JCheckBox)comp).setSelected( text.equalsIgnoreCase( "true" ) );
	} else if (comp instanceof JComboBox) {
		((JComboBox)comp).setSelectedItem( value );
	} else if (comp instanceof JLabel) {
		((JLabel)comp).setText( text );
	}
}

/**
 * Read the named component into the map under the tag.
 * @param tag component name and map key
 * @param values map
 * @return the value read, or the map's value when there is no such component
 */
public Object getComponentValue( String tag, Map values )
{
	Object comp = getComponent( tag );
	Object value = null;
	// Checked before JTextComponent because a password field is one too; its text is read from
	// getPassword.
	if (comp instanceof JPasswordField) {
		value = new String( ((JPasswordField)comp).getPassword() );
	} else if (comp instanceof JTextComponent) {
		value = ((JTextComponent)comp).getText();
	} else if (comp instanceof TextSelectComponent) {
		value = ((TextSelectComponent)comp).getText();
	} else if (comp instanceof JCheckBox) {
		// Stored as "true" or "false", the form setComponentValue reads back.
		value = String.valueOf( ((AbstractButton)comp).isSelected() );
	} else if (comp instanceof JComboBox) {
		value = ((JComboBox)comp).getSelectedItem();
	} else {
		// Labels, tables and unknown names leave the map unchanged and return what it already
		// holds.
		return values.get( tag );
	}
	// A null reading, such as a combo box with nothing selected, keeps the old map entry.
	if (value != null) {
		values.put( tag, value );
	}
	return value;
}

/**
 * The named component, or the component inside it when it is a CCScrollPane.
 */
private Object getComponent( String tag )
{
	Object comp = getComponentByName( tag );
	// Text areas and tables stand inside a CCScrollPane, so the value lives in its inner
	// component.
	return (comp instanceof CCScrollPane) ? ((CCScrollPane)comp).getComp() : comp;
}

/**
 * Show the object's name and the icon of its type in the "objectName" label.
 * @param label the name, null leaves the text
 * @param iconType type whose icon is "icon.&lt;type&gt;", null leaves the icon
 */
public void setIconAndLabel( String label, String iconType )
{
	// Works only when the view has a JLabel named "objectName"; otherwise nothing changes.
	Object comp = getComponentByName( "objectName" );
	if (comp instanceof JLabel) {
		if (label != null) {
			((JLabel)comp).setText( label );
		}
		if (iconType != null) {
			((JLabel)comp).setIcon( im.getImageIcon( rf.getString( "icon." + iconType ) ) );
		}
	}
}

/**
 * Give the focus to the first editable text component.
 */
public void setInitialFocus()
{
	Component comp = findEditable( getPanel() );
	if (comp != null) {
		comp.requestFocusInWindow();
	}
}

private static Component findEditable( Container parent )
{
	Component[] components = parent.getComponents();
	for (int i = 0; i < components.length; i++) {
		// Depth-first in component order; read-only or disabled text components are passed over.
		if (components[i] instanceof JTextComponent && ((JTextComponent)components[i]).isEditable()
			&& components[i].isEnabled()) {
			return components[i];
		}
		if (components[i] instanceof Container) {
			Component found = findEditable( (Container)components[i] );
			if (found != null) {
				return found;
			}
		}
	}
	return null;
}

/**
 * Show the values of the map.
 * @param values map
 */
public abstract void setValues( Map values );

/**
 * Put the values of the view into the map.
 * @param values map
 */
public abstract void getValues( Map values );

/**
 * Check the values of the map; nothing to check by default.
 * @param values map
 * @throws GUIException
 */
public void validate( Map values ) throws GUIException
{
}

/**
 * Save what this page owns; nothing by default.
 * @param values map
 * @throws GUIException
 */
public void doSave( Map values ) throws GUIException
{
}

}
