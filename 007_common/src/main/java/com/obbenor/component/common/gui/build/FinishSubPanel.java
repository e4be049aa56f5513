package com.obbenor.component.common.gui.build;

import com.obbenor.component.common.gui.data.Constants;
import com.obbenor.component.common.gui.util.CCJPanel;
import com.obbenor.component.common.gui.util.ResourcesFactory;

import java.text.MessageFormat;
import java.util.Map;

import javax.swing.JLabel;

/**
 * This sub panel is used to tell the user that the object is ready.
 * @see SubPanel
 */
public class FinishSubPanel extends SubPanel implements Constants
{
	protected String msgName;
	protected String msgText;
	protected String msgParm1;
	protected String msgParm2;
	protected String closeText;

/**
 * Create a new object.
 * @param manager PanelManager
 */
public FinishSubPanel( PanelManager manager )
{
   // The message name defaults to the manager name plus ".finish", so a manager named "addserver"
   // reads its keys as "addserver.finish.msgText" and so on.
   this( manager, manager.getName() + ".finish" );
}

/**
 * Create a new object.
 * @param manager PanelManager
 * @param msgName message name
 */
public FinishSubPanel( PanelManager manager, String msgName )
{
   // The subpanel itself is always named "finish", whatever message name is passed.
   this( manager, "finish", msgName );
}

/**
 * Create a new object.
 * @param manager PanelManager
 * @param managerName manager name
 * @param msgName message name
 */
public FinishSubPanel( PanelManager manager, String managerName, String msgName )
{
   super( manager, managerName );
   this.msgName = msgName;

   // The msgText, msgParm1 and msgParm2 keys are read with getString, but closeText is optional
   // and falls back to the shared "wizard.closeText".
   ResourcesFactory rf = ResourcesFactory.getInstance();
   msgText = rf.getString( msgName + ".msgText" );
   msgParm1 = rf.getString( msgName + ".msgParm1" );
   msgParm2 = rf.getString( msgName + ".msgParm2" );
   closeText = rf.getStringOrNull( msgName + ".closeText" );
   if (closeText == null) {
      closeText = rf.getString( "wizard.closeText" );
   }
}

/**
 * Initialize this object's view.
 */
public void init()
{
   // The layout choice uses the fixed "finish" keys, not msgName, so every finish panel shares one
   // layout.
   String cols = rf.getStringOrNull( "finish.cols" );
   if (cols == null) {
      panel = CCPanelBuilder.buildStandardPanel( "finish" );
   } else {
      panel = CCPanelBuilder.buildCustomPanel( "finish", false );
   }
}

/**
 * Get this object's view panel.
 * @return CCJPanel
 */
public CCJPanel getPanel()
{
   if (panel == null) {
      init();
   }
   return panel;
}

/**
 * Set up the view with values from a map.
 * @param values map
 */
public void setValues( Map values )
{
	// msgParm1 and msgParm2 are keys into the values map, and their values must be Strings or the
	// cast throws. A missing value becomes "", so "Created {0} on {1}" with only the first value
	// found gives "Created X on ".
	Object parms[] = new Object[2];
	parms[0] = (String)values.get( msgParm1 );
	   if (parms[0] == null) {
	   	parms[0] = "";
	   }
	parms[1] = (String)values.get( msgParm2 );
	   if (parms[1] == null) {
	   	parms[1] = "";
	   }
	String msg = MessageFormat.format( msgText, parms );
	setComponentValue( "_finishMsgText", msg );
	setComponentValue( "_finishCloseText", closeText );

    Object comp = getPanel().getComponentByName( "objectName" );
    if (comp != null && comp instanceof JLabel) {
    	// titleTags[0] names the values key for the label text; a null value leaves the label as
    	// it is. titleTags[1], if present, is a resource key whose string is the icon image name.
    	String titleTags[] = rf.getStrings( name + ".titleTags" );
    	if (titleTags != null && titleTags.length > 0) {
	    	String text = (String)values.get( titleTags[0] );
		    if (text != null) {
		    	((JLabel)comp).setText( text );
		    }
		    if (titleTags.length > 1) {
		    	((JLabel)comp).setIcon( im.getImageIcon( rf.getString( titleTags[1] ) ) );
		    }
	    }
    }

    String managerName = manager.getName();
    String labelId = (String)values.get( "id" );
    String iconId = (String)values.get( "_type" );
    // These two managers label the result with serviceId instead of id. The names are matched
    // exactly and are case-sensitive.
    if ( managerName.equals( "addserver" ) || managerName.equals( "updateServer" )) {
        labelId = (String)values.get( "serviceId" );
    }
    setIconAndLabel( labelId, iconId );
}

/**
 * getValues does nothing.
 * @param values map
 */
public void getValues( Map values )
{
}

}
