/*
 * Edits the CustomExitInfo held in a definition's values map under XMLTAG_CUSTOMEXIT_INFO.
 * setCustomExitValues fills the class field and a text area with sorted "key=value" lines. OK
 * parses that text back into Properties and stores both in the same info object, creating it if it
 * is missing. The panel holds no dialog of its own: setDialog must be called before either button
 * is used, because both buttons dispose that dialog.
 */
package com.obbenor.hadrian.client.gui.cvd;

import com.obbenor.component.common.gui.util.CCDialog;
import com.obbenor.component.common.gui.util.ResourcesFactory;
import com.obbenor.hadrian.api.CustomExitInfo;
import com.obbenor.hadrian.client.gui.proxy.Constants;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.StringReader;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Editor of a definition's custom exit: the Java class and its properties, one "name=value" a line.
 * OK stores them in the values' CustomExitInfo ("customExitInfo").
 */
public class CertValidationDefCustomExitSubPanel extends JPanel implements Constants {

	private static final long serialVersionUID = 1L;

	private ResourcesFactory rf = ResourcesFactory.getInstance();
	private JTextField classname = new JTextField(30);
	private JTextArea properties = new JTextArea(6, 30);
	/**
	 * This is the map OK writes into: the one given to the constructor, not the one passed to
	 * setCustomExitValues.
	 */
	private Map values;
	private CCDialog dialog;

	/**
	 * @param op "create" or "update"; both edit the same way
	 * @param values the definition's values, which receive the edited CustomExitInfo
	 * @param type the kind of definition the exit belongs to, such as "cert"; one editor serves all
	 */
	public CertValidationDefCustomExitSubPanel(String op, Map values, String type) {
		super(new BorderLayout());
		this.values = values;
		JPanel form = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		// Labels sit in column 0 and fields in column 1 on rows 0 and 1, all anchored top-left
		// with 3-pixel gaps.
		c.insets = new Insets(3, 3, 3, 3);
		c.anchor = GridBagConstraints.NORTHWEST;
		form.add(new JLabel(rf.getString("custExit.classname.label")), c);
		c.gridx = 1;
		form.add(classname, c);
		c.gridx = 0;
		c.gridy = 1;
		form.add(new JLabel(rf.getString("custExit.properties.label")), c);
		c.gridx = 1;
		form.add(new JScrollPane(properties), c);
		add(form, BorderLayout.CENTER);

		JButton ok = new JButton(rf.getString("button.ok"));
		JButton cancel = new JButton(rf.getString("button.cancel"));
		// OK stores the edits first and then closes; Cancel closes without touching the values.
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getCustomExitValues(CertValidationDefCustomExitSubPanel.this.values);
				dialog.dispose();
			}
		});
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
			}
		});
		JPanel buttons = new JPanel();
		buttons.setLayout(new BoxLayout(buttons, BoxLayout.X_AXIS));
		buttons.add(Box.createHorizontalGlue());
		buttons.add(ok);
		buttons.add(Box.createHorizontalStrut(10));
		buttons.add(cancel);
		add(buttons, BorderLayout.SOUTH);
	}

	/**
	 * Shows the values' custom exit.
	 */
	public void setCustomExitValues(Map values) {
		CustomExitInfo exitInfo = (CustomExitInfo) values.get(XMLTAG_CUSTOMEXIT_INFO);
		// With no info yet, both fields keep whatever text they already held.
		if (exitInfo == null) {
			return;
		}
		classname.setText(exitInfo.getClassname());
		StringBuffer sb = new StringBuffer();
		if (exitInfo.getProperties() != null) {
			// The TreeSet sorts the names so the text comes out stable: properties b=2 and a=1
			// show as "a=1" then "b=2", each line ending in a newline.
			for (Iterator iter = new TreeSet(exitInfo.getProperties().stringPropertyNames()).iterator(); iter.hasNext();) {
				String key = (String) iter.next();
				sb.append(key).append('=').append(exitInfo.getProperties().getProperty(key)).append('\n');
			}
		}
		properties.setText(sb.toString());
	}

	/**
	 * Stores the edited class and properties in the values' CustomExitInfo.
	 */
	void getCustomExitValues(Map values) {
		CustomExitInfo exitInfo = (CustomExitInfo) values.get(XMLTAG_CUSTOMEXIT_INFO);
		// A missing info is created and put into the map, so after OK the map always holds an
		// info.
		if (exitInfo == null) {
			exitInfo = new CustomExitInfo();
			values.put(XMLTAG_CUSTOMEXIT_INFO, exitInfo);
		}
		// Surrounding blanks are trimmed, and an empty field stores an empty class name.
		exitInfo.setClassname(classname.getText().trim());
		Properties props = new Properties();
		try {
			// Properties.load treats a backslash as an escape, so each one is doubled first to
			// keep it literal: the line dir=C:\data loads as C:\data rather than C:data.
			props.load(new StringReader(properties.getText().replace("\\", "\\\\")));
		} catch (IOException e) {
			// a StringReader does not fail
		}
		// The new Properties replaces the old set entirely, so a line deleted from the text
		// removes that property.
		exitInfo.setProperties(props);
	}

	public void setDialog(CCDialog dialog) {
		this.dialog = dialog;
	}
}
