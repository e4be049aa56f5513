package com.obbenor.component.common.gui.action;

import com.obbenor.component.common.gui.util.ResourcesFactory;

import java.util.HashMap;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Single shared registry of actions. It also holds the table and column that the table actions
 * read while a menu is open.
 */
public class ActionFactory implements ActionConstants, PopupMenuListener
{
    private static ActionFactory actionFactory = null;
    private static HashMap actionMap = null;
    String handlerKey = null;
    JTable table = null;
    int column = -1;

   /**
  	 * Constructor.
  	 */
	private ActionFactory()
	{
		// Each action is keyed by its own action name, so two registrations with the same name
		// keep only the last one.
		actionMap = new HashMap();
		BaseAction action;

		action = new TableHideColumnAction();
		actionMap.put(action.getActionName(), action);

		action = new TableManageColumnsAction();
		actionMap.put(action.getActionName(), action);

		action = new TableSaveLayoutAction();
		actionMap.put(action.getActionName(), action);

		action = new TableManageLayoutsAction();
		actionMap.put(action.getActionName(), action);

	}

    /**
     * Set all actions to enabled
     *
     */
	public void enableAllActions()
	{
        // Only BaseAction entries are re-enabled; DelegateAction entries in the map are passed
        // over.
        Iterator it = actionMap.keySet().iterator();
		while (it.hasNext())
		{
			String key = (String)it.next();
			Object action = actionMap.get(key);
			if (action instanceof BaseAction)
			{
			  	((BaseAction)action).setEnabled(true);
			}
		}
	}

    /**
     * Get the single ActionFactory instance, creating it on first use.
     * 
     * @return The ActionFactory
     */	
    public static synchronized ActionFactory getInstance()
    {
    	if (actionFactory == null)
    	{
    		actionFactory = new ActionFactory();
    	}
    	return actionFactory;
    }

    /**
     * This gets the action handler for the requested action.  If the
     * desired handler is a delegate, it will follow the delegation
     * to look up the ultimate action handler.  If it can't find one, it 
     * returns a NotSupportedAction
     * 
     * @param requestedKey The action key
     * @return The Action handler
     */
    public BaseAction getAction(String requestedKey) 
    {
    	BaseAction action = getActionNoInit(requestedKey);
    	if (action == null)
    	{
    		// handlerKey is left over from getActionNoInit. When a delegate chain was followed,
    		// the placeholder names the last handler key instead of the requested key.
    		if (handlerKey != null)
    		{
    		   	action = new NotSupportedAction(handlerKey);
    		} else
    		{
       		   	action = new NotSupportedAction(requestedKey);    			
    		}
    	}
    	// This writes to the shared instance, so the value holds the most recent key that resolved
    	// to this action.
    	action.putValue(BaseAction.ORIGINAL_ACTION_NAME, requestedKey);
    	return action;
    }

    
    /**
     * This gets the action handler for the requested actionName.  If the
     * desired handler is a delegate, it will follow the delegation
     * to look up the ultimate action handler.
     *
     * @param actionName The action key
     * @return The Action handler
     */
    protected BaseAction getActionNoInit(String actionName) 
    {
		// Reset so that delegation from a previous lookup does not leak into this one.
		handlerKey = null;
		Object handler = actionMap.get(actionName);
		BaseAction action = null;
		// Follows delegates until a non-delegate or a missing entry is reached. A delegate with no
		// handler key ends the chain with a fresh DisabledAction.
		while (handler != null && handler instanceof DelegateAction)
		{
			DelegateAction delegate = (DelegateAction)handler;
			handlerKey = delegate.getActionHandlerKey();
			if (handlerKey != null)
			{
				handler = actionMap.get(handlerKey);
			} else
			{
				handler = new DisabledAction(actionName);
			}
		}
		// Every map value is expected to be either a DelegateAction or a BaseAction.
		action = (BaseAction)handler;
		return action;
    }

    /**
     * Build this menu from the given string list of actions
     * 
     * @param menu to populate
     * @param actionList list of actions
     */
    public void buildMenu(JComponent menu, String[] actionList)
    {
		JMenu pop1 = menu instanceof JMenu ? (JMenu)menu : null;
		JPopupMenu pop2 = menu instanceof JPopupMenu ? 
						  (JPopupMenu)menu : null;

		for (int i=0; i < actionList.length; i++)
		{
			// Null or empty entries become separators. For example, {"tableHideColumn", "",
			// "tableSaveLayout"} puts a line between the two items.
			if (actionList[i] == null || actionList[i].equals(""))
			{
				if (pop1 != null)
				{
					pop1.addSeparator();
				}
				if (pop2 != null)
				{
					pop2.addSeparator();
				}
			} else
			{
				BaseAction action = getAction(actionList[i]);
				JMenuItem item = new JMenuItem(action);
				item.setActionCommand(actionList[i]);
				menu.add(item);

				// Check for mnemonicKey
				ResourcesFactory rf = ResourcesFactory.getInstance();
				// A lookup result equal to the key counts as undefined. Only a single-character
				// value, such as "H", becomes the mnemonic.
				String key = "action." + action.getActionName() + ".mnemonicKey";
				String value = rf.getString(key).trim();
				if (!value.equals(key) && value.length() == 1)			
				{
					item.setMnemonic(value.charAt(0));
				}
			}
		}
		if (pop1 != null)
		{
			// For a JMenu the listener goes on its internal popup, so item states are refreshed
			// whenever either kind of menu opens.
			pop2 = pop1.getPopupMenu(); // For popup menus within JMenu
		}
		pop2.addPopupMenuListener(this);
    }
    
    /**
     * Callers set the table and column before showing the menu; the table actions read them in
     * canDoAction.
     */
    public JTable getTable ()
    {
    	return table;
    }
    public void setTable (JTable table)
    {
    	this.table = table;
    }
    public int getColumn ()
    {
    	return column;
    }
    /**
     * -1 means no column is targeted.
     */
    public void setColumn (int column)
    {
    	this.column = column;
    }
    
    /**
     * Add items (Object[]) to the menu
     * 
     * @param menu The menu to add to
     * @param actionList Action keys, nested lists, menus or menu items
     */
	public void add (JComponent menu, Object[] actionList) 
	{
		// Nested arrays are added flat into the same menu, and unrecognized item types are
		// ignored. Unlike buildMenu, null entries are skipped and no popup listener is registered.
		for (int i=0; i < actionList.length; i++)
		{
			Object item = actionList[i];
			if (item instanceof String)
			{
				String str = (String)item;
				if (str.equals(""))
				{
					if (menu instanceof JMenu)
					{
						((JMenu)menu).addSeparator();
					} else if (menu instanceof JPopupMenu)
					{
						((JPopupMenu)menu).addSeparator();
					}					
				} else
				{
					add (menu, str);
				}
			} else if (item instanceof Object[])
			{
				add (menu, (Object[])item);
			} else if (item instanceof JMenu)
			{
				menu.add((JMenu)item);
			} else if (item instanceof JMenuItem)
			{
				menu.add((JMenuItem)item);
			}
		}
	}	
    /**
     * Add the string action to a component
     * 
     * @param menu The component to add to
     * @param actionName The action key
     * @return The added menu item
     */
	public JMenuItem add (JComponent menu, String actionName) 
	{
		// Uses the same mnemonic rule as buildMenu, but sets the mnemonic before the item is
		// added.
		BaseAction action = getAction(actionName);
		JMenuItem item = new JMenuItem(action);
		item.setActionCommand(actionName);

		// Check for mnemonicKey
		ResourcesFactory rf = ResourcesFactory.getInstance();
		String key = "action." + action.getActionName() + ".mnemonicKey";
		String value = rf.getString(key).trim();
		if (!value.equals(key) && value.length() == 1)			
		{
			item.setMnemonic(value.charAt(0));
		}
		menu.add(item);
		return item;
	}
	
	/**
	 * Closing the menu, whether cancelled or not, re-enables every action. This undoes the
	 * per-open state set in popupMenuWillBecomeVisible.
	 */
	public void popupMenuCanceled(PopupMenuEvent e)
	{
		enableAllActions();
	}
	
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
	{
		enableAllActions();		
	}
	
    public void popupMenuWillBecomeVisible(PopupMenuEvent e)
	{
		// Only direct JMenuItem children are refreshed; items inside submenus keep their current
		// state.
		Object comp = e.getSource();
		if (comp instanceof JPopupMenu)
		{
			JPopupMenu pop = (JPopupMenu)comp;
			for (int i = 0; i < pop.getComponentCount(); i++)
			{
				comp = pop.getComponent(i);
				if (comp instanceof JMenuItem)
				{
					JMenuItem item = (JMenuItem)comp;
					Action action = item.getAction();
					if (action instanceof BaseAction)
					{
					  	((BaseAction)action).setEnabledState();
					}
				}
			}
		}
		
	}
}
