package com.obbenor.component.common.gui.action;

import com.obbenor.component.common.gui.data.Constants;
import com.obbenor.component.common.gui.data.GUIObject;
import com.obbenor.component.common.gui.util.ImageLoader;
import com.obbenor.component.common.gui.util.ResourcesFactory;
import com.obbenor.component.common.i18n.ClientMessage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.event.EventListenerList;

/**
 * This is the base action 
 * 
 */
public class BaseAction extends AbstractAction implements ActionConstants, Constants
{
    public static final String IMAGE_DIR = "resources/image/";
	public final static String LARGE_ICON = "LargeIcon";
	/**
	 * ACTION_NAME holds the registry key. NAME is replaced by display text in init, so lookups
	 * must use ACTION_NAME.
	 */
	public final static String ACTION_NAME = "ActionName";
	/**
	 * Starts equal to ACTION_NAME; ActionFactory.getAction overwrites it with the requested key.
	 */
	public final static String ORIGINAL_ACTION_NAME = "OriginalActionName";
	
    protected ImageIcon icon;

	private EventListenerList listeners;
	protected GUIObject[] objects = null;
	protected JFrame parentFrame;

	protected ResourcesFactory rf = ResourcesFactory.getInstance();
	ImageLoader im = ImageLoader.getInstance();

    /**
     * Creates an Action with the specified name
     * 
     * @param actionName The action name
     */
    public BaseAction(String actionName)
    {
    	// super sets NAME to the key for now; init replaces it with the resource text.
    	super(actionName);
        assert actionName != null;
        // Must be set before init, which builds every resource key from getActionName.
        putValue(ACTION_NAME, actionName);
        putValue(ORIGINAL_ACTION_NAME, actionName);
        
        // init runs inside this constructor, so a subclass override runs before that subclass's
        // own field initializers.
        init();
        setEnabled(true);
    }

    /**
     * Get the action name
     * 
     * @return The action name
     */
    public String getActionName()
    {
    	return (String)getValue(ACTION_NAME);
    }
    
    /**
     * Get the original action name (even if delegated to another handler)
     * 
     * @return The action name
     */
    public String getOriginalActionName()
    {
    	return (String)getValue(ORIGINAL_ACTION_NAME);
    }

    /**
     * Initialize action from values defined in resource bundles
     */
    public void init()
    {
		ResourcesFactory factory = ResourcesFactory.getInstance();
        // Keys have the form "action.<name>.<property>", for example
        // "action.tableHideColumn.shortDescription".
        String prefix = "action." + getActionName() + ".";
		String value;
		value = factory.getString(prefix + "name");

		// Stored even when undefined, so the label can show whatever the lookup returned for a
		// missing name.
		putValue(NAME, value);

		String key = prefix + "shortDescription";
		value = factory.getString(key);
		// A value equal to its own key means undefined, and the property is left unset.
		if (!value.equals(key))
		{
			putValue(SHORT_DESCRIPTION, value);
		}

		key = prefix + "longDescription";
		value = factory.getString(key);
		if (!value.equals(key))
		{
			putValue(LONG_DESCRIPTION, value);
		}

		key = prefix + "acceleratorKey";
		// Trimmed and must be non-empty. KeyStroke.getKeyStroke takes text such as "ctrl H" and
		// returns null for text it cannot parse.
		value = factory.getString(key).trim();
		if (!value.equals(key) && value.length() > 0)
		{
			KeyStroke keyStroke = KeyStroke.getKeyStroke(value);
			putValue(ACCELERATOR_KEY, keyStroke);
		}

		key = prefix + "actionCommandKey";
		value = factory.getString(key);
		if (!value.equals(key))
		{
			putValue(ACTION_COMMAND_KEY, value);
		}

        // The icon field is cleared, but an earlier SMALL_ICON value stays unless a new icon is
        // found.
        icon = null;
		key = prefix + "smallIcon";
		value = factory.getString(key);
		if (!value.equals(key))
		{
			icon = loadIcon(value);
    		putValue(SMALL_ICON, icon);
		}
    }

    /**
     * Returns whether user has permission to perform this action
     * 
     * @return Whether user has permission to perform this action
     */
    public boolean isAllowed()
    {
    	// Subclasses override this to restrict use; the default allows everything.
    	return true;
    }
    
    /**
     * Return whether we are in the correct state for performing this action
     * 
     * @return Whether we are in the correct state for performing this action
     */
    public boolean canDoAction()    
    {
    	// Subclasses override this to check context, such as the current table; the default always
    	// allows.
    	return true;
    }
    
    /**
     * Set enabled if user has permission and we are in correct state 
     * to perform the action
     */
    public void setEnabledState()
    {
    	// ActionFactory calls this each time a popup menu becomes visible.
    	setEnabled (isAllowed() && canDoAction());
    }

    /**
     * Get the action command 
     * 
     * @return The action command
     */
	public String getActionCommand()    
	{
		return (String)getValue(ACTION_COMMAND_KEY);
	}   

    /**
     * Get the short description 
     * 
     * @return The short description
     */
    public String getShortDescription()
    {
		return (String)getValue(SHORT_DESCRIPTION);
    } 

    /**
     * Get the long description 
     * 
     * @return The long description
     */
    public String getLongDescription()
    {
    	return (String)getValue(LONG_DESCRIPTION);
    }

    /**
     * Perform the action - not implemented
     * 
     * @param evt The action event
     */
    public void actionPerformed(ActionEvent evt)
    {
      	// Fallback for subclasses that do not override actionPerformed.
      	JOptionPane.showMessageDialog(null, "Action not currently supported. class=" + this.getClass(), "Action Error", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Add the given listener
     * 
     * @param l The action listener
     */
    public void addActionListener(ActionListener l)
    {
        // The listener list is created on first add, so a remove before any add does nothing.
        if (listeners == null) 
        {
            listeners = new EventListenerList();
        }
        listeners.add(ActionListener.class, l);
    }

    /**
     * Remove the given action listener
     * 
     * @param l The action listener
     */
    public void removeActionListener(ActionListener l)
    {
        if (listeners == null) 
        {
            return;
        }
        listeners.remove(ActionListener.class, l);
    }

    /**
     * Load the icon from the given name
     * 
     * @param iconName The icon name
     * @return The ImageIcon for that name
     */
    public ImageIcon loadIcon(String iconName)
    {
    	assert iconName != null;
		// Also replaces the icon field with the loaded icon.
		icon = im.getImageIcon(iconName);

    	return icon;
    }

    /**
     * Show an error message
     * 
     * @param titleKey The message title
     * @param ex The exception
     */
    public void showErrorMessage(String titleKey, Exception ex)
    {
    	ResourcesFactory rf = ResourcesFactory.getInstance();
    	String title = rf.getString(titleKey);
	   	// The dialog body is the exception's own message text.
	   	JOptionPane.showMessageDialog(null, ex.getMessage(), title, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Show an error message
     * 
     * @param titleKey The message title
     * @param msgKey The message key
     */
    public void showErrorMessage(String titleKey, String msgKey)
    {
    	ResourcesFactory rf = ResourcesFactory.getInstance();
    	String title = rf.getString(titleKey);
	   	// The title comes from the resource bundle, while the body text comes from ClientMessage.
	   	ClientMessage msg = new ClientMessage(msgKey);
	   	JOptionPane.showMessageDialog(null, msg.getMessage(), title, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Show an error message
     * 
     * @param titleKey The message title
     * @param msgKey The message key
     * @param param1 The message parameter
     */
    public void showErrorMessage(String titleKey, String msgKey, String param1)
    {
    	ResourcesFactory rf = ResourcesFactory.getInstance();
    	String title = rf.getString(titleKey);
	   	ClientMessage msg = new ClientMessage(msgKey, param1);
	   	JOptionPane.showMessageDialog(null, msg.getMessage(), title, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Show an error message
     * 
     * @param titleKey The message title
     * @param msgKey The message key
     * @param param1 The message parameter
     * @param param2 The message parameter
     */
    public void showErrorMessage(String titleKey, String msgKey, String param1, String param2)
    {
    	ResourcesFactory rf = ResourcesFactory.getInstance();
    	String title = rf.getString(titleKey);
	   	ClientMessage msg = new ClientMessage(msgKey, param1, param2);
	   	JOptionPane.showMessageDialog(null, msg.getMessage(), title, JOptionPane.ERROR_MESSAGE);
    }

	/**
	 * The table actions position their dialogs relative to this frame.
	 */
	public void setParentFrame(JFrame parentFrame)   
	{
		this.parentFrame = parentFrame;
	}
}
