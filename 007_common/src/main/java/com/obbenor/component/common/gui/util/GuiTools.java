/*
 * Static helpers that build Swing forms and button bars from resource keys read through
 * ResourcesFactory, and that scale fixed pixel sizes to the current font. createComponents builds
 * one row per tag, a label plus a control from createComponent, sized from keys such as
 * "<prefix>.<tag>.label.width". The button-bar builders read a list of names and sizes, fix each
 * button's size and replace its text with the "button.<name>" resource when one exists. setValues
 * pushes a map into text components by matching the last dot-separated part of each child's name.
 */
package com.obbenor.component.common.gui.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.JTextComponent;

public class GuiTools {

	/**
	 * Font height the fixed sizes were designed for; adjustHeight scales by the real font height
	 * divided by this value.
	 */
	public static float DESIGN_FONT_HEIGHT = 16;
	public static float DESIGN_FONT_WIDTH = 9; //based on letter H

	public static final int BLANK_COMPONENT = 0;
	public static final int LABEL_COMPONENT = 1;
	public static final int TEXT_COMPONENT = 2;
	public static final int TEXTSELECT_COMPONENT = 3;

	public static final int BUTTON_HEIGHT = 26;
	public static final int BUTTON_WIDTH = 90;
	public static final int EXTRA_BUTTON_WIDTH = 130;
	public static final int BUTTON_SEPARATOR = 30;
	public static final int VERTICAL_BUTTON_SPACING = 4;
	public static final int HORIZONTAL_BUTTON_SPACING = 4;

	public static final int TEXTFIELD_HEIGHT = 20;
	public static final int TEXTFIELD_WIDTH = 250;

	public static final int BORDER_SPACING = 10;

	/**
	 * Example: prefix "dlg.host" reads "dlg.host.icon" and "dlg.host.label"; with neither key
	 * present the result is a label with empty text. Any type the switch does not handle returns
	 * null.
	 */
	public static JComponent createComponent(int controlType, String prefix, String tagName){
		// The switch accepts blank, but this assertion excludes it when assertions are enabled.
		assert( controlType > BLANK_COMPONENT && controlType <= TEXTSELECT_COMPONENT ); //first and last

		JComponent component = null;

		ResourcesFactory rf = ResourcesFactory.getInstance();
		switch (controlType){
			case TEXT_COMPONENT:
				component = new JTextField();
				component.setName( prefix );
				break;
			case LABEL_COMPONENT: case BLANK_COMPONENT://for blank just create a label with no name or text
				ImageIcon icon = null;
				String iconName = rf.getStringOrNull(  prefix + ".icon" ); //$NON-NLS-1$
				if (iconName != null){
					icon = ImageLoader.getInstance().getImageIcon( iconName );
				}

				String labelText = rf.getStringOrNull( prefix + ".label" ); //$NON-NLS-1$
				// Without this, a missing label and a missing icon would reach the icon-only
				// constructor with a null icon.
				if ( iconName == null && labelText == null ){ labelText = ""; } //$NON-NLS-1$

				if( labelText != null ){
					if( icon == null ){
						component = new JLabel( labelText, SwingConstants.LEFT );
					}
					else{
						component = new JLabel( labelText, icon, SwingConstants.LEFT );
					}
				}
				else{
					// Reached only when an icon key exists but no label key, giving an icon-only
					// label; getImageIcon returns a default icon when the file is missing.
					component = new JLabel(icon, SwingConstants.LEFT);
				}
				break;
			case TEXTSELECT_COMPONENT:
				component = new TextSelectComponent( prefix + ".picklist" );
				component.setName( prefix );
				break;
			default:
		}
		return component;
	}

	/**
	 * controlTypes is indexed in step with tagNames, so it needs at least as many entries.
	 */
	public static JPanel createComponents(String prefix, int[] controlTypes, String[] tagNames){

		JPanel panel = new JPanel();
		if ( prefix == null ){ prefix = "noname"; }

		ResourcesFactory rf = ResourcesFactory.getInstance();

		Box box = Box.createVerticalBox();
		Box controlBox;
		JComponent label, control;
		for (int i = 0; i < tagNames.length; i++){
			//Add a label and text field for every keyvalue pair
			controlBox = Box.createHorizontalBox();
			// Example: prefix "conn" and tag "port" give "conn.port", so sizes come from
			// "conn.port.label.width" and "conn.port.control.height".
			String rootName = prefix + "." + tagNames[i]; //$NON-NLS-1$

			label = createComponent(LABEL_COMPONENT, rootName, tagNames[i]);
			int width = rf.getInt(rootName + ".label.width"); //$NON-NLS-1$
			int height = rf.getInt(rootName + ".label.height"); //$NON-NLS-1$
			// Setting minimum, preferred and maximum to the same size stops the box layout from
			// stretching or shrinking the label.
			label.setMinimumSize(new Dimension(width,height));
			label.setPreferredSize(new Dimension(width,height));
			label.setMaximumSize(new Dimension(width,height));
			label.setSize(width, height);
			controlBox.add(label);

			control = createComponent(controlTypes[i], rootName, tagNames[i]);
			width = rf.getInt(rootName + ".control.width"); //$NON-NLS-1$
			height = rf.getInt(rootName + ".control.height"); //$NON-NLS-1$
			control.setMinimumSize(new Dimension(width,height));
			control.setPreferredSize(new Dimension(width,height));
			control.setMaximumSize(new Dimension(width,height));
			control.setSize(width,height);
			controlBox.add(control);

			box.add(controlBox);
		}

		panel.add(box,BorderLayout.CENTER);

		return panel;
	}

	public static Box createHorizontalButtonBar(String fullTagName){
		ResourcesFactory rf = ResourcesFactory.getInstance();
		String[] buttonNames = rf.getStrings(fullTagName);

		int width = rf.getInt(fullTagName + ".width"); //$NON-NLS-1$
		// A value of -1 from getInt is taken to mean the key is missing.
		if (width == -1){ //if buttons not in file, assume defaults
			width = BUTTON_WIDTH;
		}

		int height = rf.getInt(fullTagName + ".height"); //$NON-NLS-1$
		if (height == -1){
			height = BUTTON_HEIGHT;
		}

		return createHorizontalButtonBar(buttonNames, width, height);
	}

	/**
	 * Any negative size, not just -1, falls back to the defaults here.
	 */
	public static Box createHorizontalButtonBar(String[] names, int width, int height){
		if (width < 0){ width = BUTTON_WIDTH; }
		if (height < 0){ height = BUTTON_HEIGHT; }

		ResourcesFactory rf = ResourcesFactory.getInstance();

		Box boxButtons = Box.createHorizontalBox();

		// Leading glue takes the spare width, so the buttons sit at the right end of the bar.
		boxButtons.add(Box.createHorizontalGlue());
		for (int i = 0; i < names.length; i++){
			String name = names[i].trim();
			if (name.equals("separator")){ //$NON-NLS-1$
				// Example: {"ok","separator","cancel"} gives glue, ok, a 4-pixel strut, a 30-pixel
				// strut, then cancel.
				boxButtons.add(Box.createHorizontalStrut(BUTTON_SEPARATOR)); //arbitrary separator
			}
			else{
				JButton button = new JButton(name);
				button.setName(name);

				Dimension dim = new Dimension(width,height);
				button.setMinimumSize(dim);
				button.setPreferredSize(dim);
				button.setMaximumSize(dim);
				button.setSize(dim);

				boxButtons.add(button);

				//update list of names with resources
				String key = "button." + name; //$NON-NLS-1$
				String text = rf.getString(key);
				// A lookup that returns the key itself counts as no text, so the button keeps its
				// plain name. The component name set above stays the raw name either way.
				if (! text.equals(key)){
					button.setText(text);
				}

				// The spacing strut is skipped only after the last entry, so a separator that
				// follows a button adds to that button's gap.
				if (i + 1 < names.length){
					boxButtons.add(Box.createHorizontalStrut(HORIZONTAL_BUTTON_SPACING));
				}
			}
		}
		return boxButtons;
	}

	public static Box createVerticalButtonBar(String fullTagName){
		ResourcesFactory rf = ResourcesFactory.getInstance();
		String[] buttonNames = rf.getStrings(fullTagName);

		int width = rf.getInt(fullTagName + ".width"); //$NON-NLS-1$
		if (width == -1){ //if buttons not in file, assume defaults
			width = BUTTON_WIDTH;
		}

		int height = rf.getInt(fullTagName + ".height"); //$NON-NLS-1$
		if (height == -1){
			height = BUTTON_HEIGHT;
		}

		return createVerticalButtonBar(buttonNames, width, height);
	}

	public static Box createVerticalButtonBar(String[] names, int width, int height){
		if (width < 0){ width = BUTTON_WIDTH; }
		if (height < 0){ height = BUTTON_HEIGHT; }

		ResourcesFactory rf = ResourcesFactory.getInstance();

		Box boxButtons = Box.createVerticalBox();

		// Unlike the horizontal bar, there is no leading glue and no handling of "separator";
		// every name becomes a button.
		for (int i = 0; i < names.length; i++){
			String name = names[i].trim();
			JButton button = new JButton(name);
			button.setName(name);

			Dimension dim = new Dimension(width,height);
			button.setMinimumSize(dim);
			button.setPreferredSize(dim);
			button.setMaximumSize(dim);
			button.setSize(dim);

			boxButtons.add(button);

			//update list of names with resources
			String key = "button." + name; //$NON-NLS-1$
			String text = rf.getString(key);
			if (! text.equals(key)){
				button.setText(text);
			}

			if (i + 1 < names.length){
				boxButtons.add(Box.createVerticalStrut(VERTICAL_BUTTON_SPACING));
			}
		}
		return boxButtons;
	}

	/**
	 * Looks only at direct children, so buttons nested inside other containers are not returned;
	 * the order follows the container.
	 */
	public static JButton[] getButtons(JComponent comp) {
		ArrayList list = new ArrayList();
		Component[] components = comp.getComponents();
		for (int i = 0; i < components.length; i++) {
			if (components[i] instanceof JButton) {
				list.add(components[i]);
			}
		}
		return (JButton[])list.toArray(new JButton[0]);
	}

	/**
	 * @param parent JComponent representing dialog
	 * @param attribs HashMap of <key, AttributeValue> pairs stored as simple java objects
	 */
	public static void setValues(JComponent parent, HashMap attribs){
		assert( parent != null );
		if (attribs == null){ return; }
		Component[] components = parent.getComponents();
		for (int i = 0; components != null && i < components.length; i++){
			// Every direct child is cast to JComponent, so each child must be one.
			JComponent component = (JComponent) components[i];
			String compName = component.getName();
			if ( compName != null ){
				String tagName = ""; //$NON-NLS-1$
				int index = compName.lastIndexOf( '.' );
				// Example: "conn.port" yields the key "port"; a name with no dot, with a dot only
				// at the start, or with a trailing dot leaves the key empty.
				if ( index > 0 && index + 1 < compName.length() ){
					tagName = compName.substring( index + 1 );
				}

				Object value = attribs.get(tagName);
				// A null map entry leaves the field as it is rather than blanking it.
				if (value != null){ //don't clear if null
					setValue(component, value);
				}
			}
		}
	}

	public static void setValue(JComponent component, Object value){
		assert( component != null );
		if (value == null){ value = ""; } //$NON-NLS-1$
		// Only text components are filled, and for them the value must be a String; other
		// component types are left unchanged.
		if ( component instanceof JTextComponent ){
			assert( value instanceof String );
			((JTextComponent) component).setText((String)value);
		}
	}

	public static int adjustHeight(Component component, int height){
		if (component == null){ return height; }

		FontMetrics metrics = component.getFontMetrics(component.getFont());
		float fontHeight = metrics.getHeight();

		// Example: a font 20 pixels high gives 1.25, so a height of 26 becomes 32 after
		// truncation.
		float heightMultiplier = fontHeight / DESIGN_FONT_HEIGHT;
		return (int)(height * heightMultiplier);
	}

	public static int adjustWidth(Component component, int width){
		if (component == null){ return width; }

		FontMetrics metrics = component.getFontMetrics(component.getFont());
		float fontWidth;

		//take width of 'H'
		fontWidth = metrics.charWidth('H');

		// Example: an 'H' 12 pixels wide gives about 1.33, so a width of 90 becomes 120.
		float widthMultiplier = fontWidth / DESIGN_FONT_WIDTH;
		return (int)(width * widthMultiplier);
	}

	public static Dimension adjust(Component component, int width, int height){
		if (component == null){ return new Dimension(width,height); }
		int newHeight = adjustHeight(component, height);
		int newWidth = adjustWidth(component, width);
		return new Dimension(newWidth, newHeight);
	}

	public static Dimension adjust(Component component, Dimension dim){
		// Returns the caller's own Dimension unchanged when there is no component; otherwise
		// returns a new one.
		if (component == null){ return dim; }
		int height = adjustHeight(component, (int) dim.getHeight());
		int width = adjustWidth(component, (int) dim.getWidth());
		return new Dimension(width,height);
	}
}
