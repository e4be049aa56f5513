/*
 * Turns panel definitions in the GUI resources into Swing panels. Both builders read the
 * comma-separated component tags and use getType and createComponent to make each component.
 * buildStandardPanel stacks the components in a GridBagLayout, one row each. buildCustomPanel
 * builds a TableLayout from the ".cols" and ".rows" sizes and places each component and its label
 * at their ".pos" and ".labelPos" constraint strings. Every component is named after its tag, so
 * later lookups by name find it.
 */
package com.obbenor.component.common.gui.build;

import com.obbenor.component.common.gui.models.GUIObjectTableModel;
import com.obbenor.component.common.gui.util.CCJPanel;
import com.obbenor.component.common.gui.util.CCScrollPane;
import com.obbenor.component.common.gui.util.CJTable;
import com.obbenor.component.common.gui.util.GuiTools;
import com.obbenor.component.common.gui.util.ResourcesFactory;

import info.clearthought.layout.TableLayout;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;

/**
 * Builds the view of a subpanel from its definition in the GUI resources:
 * <UL>
 * <LI>"&lt;panel&gt;.components": the component names, comma separated;
 * <LI>"&lt;panel&gt;.&lt;tag&gt;.type": label, text (default), password, textarea, checkbox, combo,
 * button or table (a text area and a table stand in a CCScrollPane named by the tag);
 * <LI>"&lt;panel&gt;.&lt;tag&gt;.label" and ".icon": the label beside the component (the text of a
 * label, check box or button itself); ".items": the choices of a combo box; ".width" and
 * ".height": the preferred size;
 * ".help": the tool tip shown when field help is on.
 * </UL>
 * The standard form puts one component a row with its label on the left. The custom form lays the
 * panel out with a TableLayout: "&lt;panel&gt;.cols" and "&lt;panel&gt;.rows" list the sizes (a
 * number, "p" for preferred or "f" for fill), "&lt;panel&gt;.&lt;tag&gt;.pos" places the component
 * ("c,r" or "c1,r1,c2,r2") and ".labelPos" its label.
 */
public class CCPanelBuilder
{
	/**
	 * Only static builders; no instances.
	 */
	private CCPanelBuilder()
	{
	}

/**
 * Build a panel with one labelled component a row.
 * @param panelName panel name
 * @return CCJPanel
 */
public static CCJPanel buildStandardPanel( String panelName )
{
	ResourcesFactory rf = ResourcesFactory.getInstance();
	CCJPanel panel = new CCJPanel( new GridBagLayout() );
	panel.setName( panelName );
	panel.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
	String[] tags = rf.getStrings( panelName + ".components" );

	// One constraints object is reused for every row; each row sets gridx, gridy, weighty,
	// gridwidth, weightx and fill again so no value leaks from the row before.
	GridBagConstraints c = new GridBagConstraints();
	c.insets = new Insets( 3, 3, 3, 3 );
	c.anchor = GridBagConstraints.WEST;
	for (int i = 0; i < tags.length; i++) {
		String prefix = panelName + "." + tags[i];
		String type = getType( prefix );
		JComponent comp = createComponent( prefix, tags[i], type, true );
		// Tables and text areas take the spare height and fill their cell both ways.
		boolean grows = type.equals( "table" ) || type.equals( "textarea" );
		c.gridx = 0;
		c.gridy = i;
		c.weighty = grows ? 1.0 : 0.0;
		// A component that shows its own text, or one with no ".label", spans both columns; for
		// example a "checkbox" tag with a label still takes gridwidth 2 and fill NONE.
		if (hasOwnLabel( type ) || rf.getStringOrNull( prefix + ".label" ) == null) {
			c.gridwidth = 2;
		} else {
			c.gridwidth = 1;
			// The label column keeps its natural width; the component column gets the spare width
			// below.
			c.weightx = 0.0;
			c.fill = GridBagConstraints.NONE;
			panel.add( GuiTools.createComponent( GuiTools.LABEL_COMPONENT, prefix, tags[i] ), c );
			c.gridx = 1;
		}
		c.weightx = 1.0;
		c.fill = grows ? GridBagConstraints.BOTH
			: hasOwnLabel( type ) ? GridBagConstraints.NONE : GridBagConstraints.HORIZONTAL;
		panel.add( comp, c );
	}
	return panel;
}

/**
 * Build a panel laid out by its TableLayout definition.
 * @param panelName panel name
 * @param fieldHelp whether components get their ".help" tool tip
 * @return CCJPanel
 */
public static CCJPanel buildCustomPanel( String panelName, boolean fieldHelp )
{
	ResourcesFactory rf = ResourcesFactory.getInstance();
	// TableLayout takes {columns, rows}; for example cols "p,f" and rows "30,p" give {{PREFERRED,
	// FILL}, {30, PREFERRED}}.
	double[][] sizes = { getSizes( rf.getStrings( panelName + ".cols" ) ),
		getSizes( rf.getStrings( panelName + ".rows" ) ) };
	CCJPanel panel = new CCJPanel( new TableLayout( sizes ) );
	panel.setName( panelName );
	String[] tags = rf.getStrings( panelName + ".components" );
	for (int i = 0; i < tags.length; i++) {
		String prefix = panelName + "." + tags[i];
		String pos = rf.getStringOrNull( prefix + ".pos" );
		// In the custom form a tag with no ".pos" is left out of the panel.
		if (pos == null) {
			continue;
		}
		String type = getType( prefix );
		String labelPos = rf.getStringOrNull( prefix + ".labelPos" );
		// ".labelPos" is ignored for types that carry their own text, so no second label appears.
		if (labelPos != null && !hasOwnLabel( type )) {
			panel.add( GuiTools.createComponent( GuiTools.LABEL_COMPONENT, prefix, tags[i] ), labelPos.trim() );
		}
		panel.add( createComponent( prefix, tags[i], type, fieldHelp ), pos.trim() );
	}
	return panel;
}

private static String getType( String prefix )
{
	String type = ResourcesFactory.getInstance().getStringOrNull( prefix + ".type" );
	// A missing ".type" makes a plain text component.
	return type == null ? "text" : type.trim();
}

private static boolean hasOwnLabel( String type )
{
	return type.equals( "label" ) || type.equals( "checkbox" ) || type.equals( "button" );
}

private static double[] getSizes( String[] values )
{
	double[] sizes = new double[values.length];
	for (int i = 0; i < values.length; i++) {
		// "p" and "f" match in either case; any other entry must parse as a double, or
		// Double.parseDouble throws NumberFormatException.
		if (values[i].equalsIgnoreCase( "p" )) {
			sizes[i] = TableLayout.PREFERRED;
		} else if (values[i].equalsIgnoreCase( "f" )) {
			sizes[i] = TableLayout.FILL;
		} else {
			sizes[i] = Double.parseDouble( values[i] );
		}
	}
	return sizes;
}

/**
 * Create one component named by its tag.
 */
private static JComponent createComponent( String prefix, String tag, String type, boolean fieldHelp )
{
	ResourcesFactory rf = ResourcesFactory.getInstance();
	// Read for every type but used here only as the text of a check box or button; a missing label
	// gives them empty text.
	String label = rf.getStringOrNull( prefix + ".label" );
	JComponent comp;
	if (type.equals( "label" )) {
		comp = GuiTools.createComponent( GuiTools.LABEL_COMPONENT, prefix, tag );
	} else if (type.equals( "password" )) {
		comp = new JPasswordField();
	} else if (type.equals( "textarea" )) {
		// Asks for at least 3 visible rows, so a ".rows" of 1 still gives 3; width is 20 columns.
		comp = new JTextArea( Math.max( rf.getInt( prefix + ".rows" ), 3 ), 20 );
		((JTextArea)comp).setLineWrap( true );
		((JTextArea)comp).setWrapStyleWord( true );
	} else if (type.equals( "checkbox" )) {
		comp = new JCheckBox( label == null ? "" : label );
	} else if (type.equals( "combo" )) {
		comp = new JComboBox( rf.getStrings( prefix + ".items" ) );
	} else if (type.equals( "button" )) {
		comp = new JButton( label == null ? "" : label );
	} else if (type.equals( "table" )) {
		comp = new CCScrollPane( new CJTable( tag, new GUIObjectTableModel( tag ) ) );
	} else {
		comp = GuiTools.createComponent( GuiTools.TEXT_COMPONENT, prefix, tag );
	}
	// The name is the tag so SubPanel can find the component; a text area and its scroll pane both
	// carry the tag.
	comp.setName( tag );

	int width = rf.getInt( prefix + ".width" );
	int height = rf.getInt( prefix + ".height" );
	// Each side is replaced only when it is positive; with width 200, height 0 and a preferred
	// size of 120x20, the result is 200x20.
	if (width > 0 || height > 0) {
		Dimension dim = comp.getPreferredSize();
		comp.setPreferredSize( new Dimension( width > 0 ? width : dim.width, height > 0 ? height : dim.height ) );
	}
	if (fieldHelp) {
		String help = rf.getStringOrNull( prefix + ".help" );
		if (help != null) {
			comp.setToolTipText( help );
		}
	}
	// The text area is wrapped only after sizing, so ".width" and ".height" size the area, not the
	// scroll pane.
	if (type.equals( "textarea" )) {
		CCScrollPane scroll = new CCScrollPane( comp );
		scroll.setName( tag );
		return scroll;
	}
	return comp;
}

}
