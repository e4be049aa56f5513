/*
 * Panel that pairs a read-only text field with a button; the button opens a file chooser and
 * writes the chosen file's canonical path into the field. The button's handler starts the chooser
 * from the static CUR_DIR, which all instances share, and updates it after each approved choice.
 * Enabling or disabling rebuilds the row through buildComponent, so a disabled component shows
 * only the text field. The checkbox is reached only through its accessors.
 */
package com.obbenor.component.common.gui.util;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FileTextComponent extends JPanel {
	public static int SPACING = 5;
	public static int BUTTON_WIDTH = 60;
	public static int BUTTON_HEIGHT = 20;

	int spacing = 0;
	JTextField textField;
	JCheckBox checkBox = new JCheckBox();
	JButton button;
	JFileChooser fileChooser;
	/**
	 * Holds the canonical path of the last chosen file, not a directory; onButtonPress opens the
	 * chooser in that file's parent.
	 */
	public static String CUR_DIR = ""; //static to maintain value between dialogs

	public FileTextComponent(String name) {
		ResourcesFactory rf = ResourcesFactory.getInstance();

		setLayout( new BoxLayout(this,BoxLayout.X_AXIS) );

		textField = new JTextField();
		textField.setName(name);
		textField.setMinimumSize(new Dimension(125, 20));
		textField.setPreferredSize(new Dimension(250, 20));
		textField.setMaximumSize(new Dimension(500, 20));
		// Read-only by default, so the path normally comes only from the chooser; setEditable can
		// change this.
		textField.setEditable(false);

		fileChooser = new JFileChooser();

		button = new JButton(rf.getString("button.fileselect"));
		Dimension buttonDim = new Dimension(BUTTON_WIDTH,BUTTON_HEIGHT);
		button.setSize(BUTTON_WIDTH,BUTTON_HEIGHT);
		button.setMinimumSize(buttonDim);
		button.setMaximumSize(buttonDim);
		button.setPreferredSize(buttonDim);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {onButtonPress(e);}
		});
		// Must run after the field and button exist, since it adds them to the panel.
		buildComponent();
	}

	//getters and setters
	public String getText(){ return textField.getText(); }
	public void setText(String text){ textField.setText(text); }
	public JCheckBox getCheckBox(){ return checkBox; }
	public boolean isSelected(){ return checkBox.isSelected(); }
	public void setSelected(boolean bSelected){ checkBox.setSelected(bSelected);	}
	public void setEnabled(boolean bEnabled) {
		super.setEnabled(bEnabled);
		textField.setEnabled(bEnabled);
		checkBox.setEnabled(bEnabled);
		button.setEnabled(bEnabled);
		// Rebuilds the row so the button is removed when disabled and restored when enabled.
		buildComponent();
	}

	//methods
	public void requestFocus(){ textField.requestFocus(); }
	/**
	 * Unlike setEnabled this keeps the layout, so the button stays visible but inert.
	 */
	public void setEditable(boolean bEditable){
		textField.setEditable(bEditable);
		checkBox.setEnabled(bEditable);
		button.setEnabled(bEditable);
	}

	public void onButtonPress(ActionEvent e) {
		//search parent tree for dialog
		Component comp = getParent();
		while ( comp != null && !(comp instanceof Dialog) ){
			comp = comp.getParent();
		}

		JButton testButton = (JButton) e.getSource();
		// buildComponent adds the button directly to this panel, so its parent is the component
		// that owns it.
		FileTextComponent fileTextComp = (FileTextComponent) testButton.getParent();
		try{
			String curDir = CUR_DIR;
			// Example: CUR_DIR "/data/in/a.txt" starts the chooser in "/data/in"; an empty value
			// falls back to the working directory.
			if ( curDir != null && curDir.length() > 0 ) {
				File curFile = new File( curDir );
				curDir = curFile.getParent();
			}
			else {
				curDir = System.getProperty( "user.dir" );
			}

			// getParent returns null for a root path, and the chooser then keeps its own current
			// directory.
			if ( curDir != null && curDir.length() > 0 ){
				fileTextComp.fileChooser.setCurrentDirectory(new File(curDir));
			}
			// Blocks until the dialog closes; cancel leaves both the field and CUR_DIR unchanged.
			int returnVal = fileTextComp.fileChooser.showOpenDialog(this);
			if ( returnVal == JFileChooser.APPROVE_OPTION ) {
				File file = fileTextComp.fileChooser.getSelectedFile();
				fileTextComp.textField.setText(file.getCanonicalPath());
				CUR_DIR = file.getCanonicalPath();
			}
		}
		catch (HeadlessException e1)     {
		}
		catch (IOException e2)     {
		}
	}

	/**
	 * removeAll runs first so repeated calls from setEnabled do not add the children twice.
	 */
	protected void buildComponent(){
		removeAll();
		if ( isEnabled() ){
			add( textField );
			add( Box.createHorizontalStrut(SPACING) );
			add( button );
		}
		else {
			add( textField );
		}
	}
}
