/*
 * Base dialog whose constructors all call init, which binds ESC to cleanup and dispose, adds
 * window and resize listeners, and restores a stored size. Sizes are kept in UserProfile under the
 * title with its space characters removed; resizable dialogs write their size back on every
 * resize. cleanup, run on dispose, on window closing and on ESC, drops focus observers registered
 * under the manager name, unbinds ESC and saves the column layout of each CJTable in the component
 * tree. Connection-lost and security events show a message and then end the process.
 */
package com.obbenor.component.common.gui.util;

import com.obbenor.component.common.gui.action.ActionConstants;
import com.obbenor.component.common.gui.data.Constants;
import com.obbenor.component.common.gui.data.GUIEvent;
import com.obbenor.component.common.gui.data.GUIException;
import com.obbenor.component.common.gui.data.Listener;
import com.obbenor.component.common.gui.util.worker.AWTFocusListener;
import com.obbenor.component.common.i18n.ClientMessage;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Base CCDialog
 */
public class CCDialog extends JDialog implements Listener,Constants,ActionConstants
{
    protected ResourcesFactory rf = ResourcesFactory.getInstance();
    /**
     * Set by the resize listener: true when the last resize was stored, false when the dialog is
     * not resizable.
     */
    private boolean userPreference = false;
    /**
     * Title with spaces removed; it is the key under which the dialog size is saved and restored.
     * It stays empty until a non-null title is seen.
     */
    private String name="";

    /**
     * CCDialog constructor
     */
    public CCDialog()
    {
        super();
        init();
    }

    /**
     * CCDialog  constructor
     */
    public CCDialog(Dialog owner)
    {
        super(owner);
        init();
    }

    /**
     * CCDialog constructor
     */
    public CCDialog(Dialog owner, boolean modal)
    {
        super(owner,modal);
        init();
    }

    /**
     * CCDialog constructor
     */
    public CCDialog(Dialog owner, String title)
    {
        super(owner,title);
        init();
    }

    /**
     * CCDialog constructor
     */
    public CCDialog(Dialog owner, String title, boolean modal)
    {
        super(owner,title,modal);
        init();
    }

    /**
     * CCDialog constructor
     */
    public CCDialog(Dialog owner, String title, boolean modal, GraphicsConfiguration gc)
    {
        super(owner,title,modal,gc);
        init();
    }

    /**
     * CCDialog constructor
     */
    public CCDialog(Frame owner)
    {
        super(owner);
        init();
    }

    /**
     * CCDialog constructor
     */
    public CCDialog(Frame owner, boolean modal)
    {
        super(owner,modal);
        init();
    }

    /**
     * CCDialog constructor
     */
    public CCDialog(Frame owner, String title)
    {
        super(owner,title);
        init();
    }

    /**
     * CCDialog constructor
     */
    public CCDialog(Frame owner, String title, boolean modal)
    {
        super(owner,title,modal);
        init();
    }

    /**
     * CCDialog constructor
     */
    public CCDialog(Frame owner, String title, boolean modal, GraphicsConfiguration gc)
    {
        super(owner,title,modal,gc);
        init();
    }

    /**
     * Dispose
     */
    public void dispose()
    {
        // Runs cleanup before the window is released, so table layouts are saved on every dispose
        // path, including ESC and programmatic calls.
        cleanup();
        super.dispose();
    }

    /**
     * Cleanup
     */
    public void cleanup()
    {
        // Remove listeners
        removeListener();
        // Focus observers are removed by the manager name, so this relies on setManagerName having
        // been called with the name they were registered under.
        AWTFocusListener.getInstance().deleteObservers(getManagerName());
        
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0);
        rootPane.unregisterKeyboardAction(stroke);

        // Walks the whole component tree of this dialog to persist each table's column layout.
        saveTableColumnLayouts(this);
    }

    /**
     * Recomputes the size key from the new title (e.g. "Edit User" becomes "EditUser"). It applies
     * a stored size only when both dimensions are positive and the dialog is resizable.
     */
    public void setTitle(String title) 
    {
        super.setTitle(title);
        if (getTitle()!=null)
        {
            char[] charArr=getTitle().toCharArray();
            StringBuffer buf=new StringBuffer();
            for(int i=0; i<charArr.length; i++)
                if (!Character.isSpaceChar(charArr[i])) buf.append(charArr[i]);
            name=buf.toString();
        }
        if (name!=null && name.length()>0)
        {
            Dimension size=UserProfile.getInternalFrameSize(name);
            if (size!=null && size.width>0 && size.height >0 && isResizable() )
                setSize(size);
        }

    }

    /**
     * Init
     */
    protected void init()
    {
        // Repeats setTitle's key derivation so a title already present at construction also
        // restores the stored size.
        registerKey();  
        addListener();

        if (getTitle()!=null)
        {
            char[] charArr=getTitle().toCharArray();
            StringBuffer buf=new StringBuffer();
            for(int i=0; i<charArr.length; i++)
                if (!Character.isSpaceChar(charArr[i]))
                    buf.append(charArr[i]);
            name=buf.toString();
        }
        if (name!=null && name.length()>0)
        {
            Dimension size=UserProfile.getInternalFrameSize(name);
            if (size!=null && size.width>0 && size.height >0 && isResizable() )
                setSize(size);
        }
    }

    /**
     * Add listener
     */
    protected void addListener()
    {
        addWindowListener(new DialogWindowListener());
        addComponentListener(new DialogComponentListener());
    }

    /**
     * Remove listener
     */
    protected void removeListener()
    {
    }

    /**
     * Register ESC key to clean up resources.
     */
    private final void registerKey()
    {
        JRootPane rootPane = getRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0);
        ActionListener actionListener = new ActionListener()
        {
            public void actionPerformed(ActionEvent actionEvent)
            {
                cleanup();
                dispose();
            }
        };

        // WHEN_IN_FOCUSED_WINDOW makes ESC fire from whichever component inside the dialog has
        // focus.
        rootPane.registerKeyboardAction(actionListener,stroke, JComponent.WHEN_IN_FOCUSED_WINDOW); 
    }

    /**
     * Adjust width
     */
    public int adjustWidth(int width)
    {
        return GuiTools.adjustWidth(this, width);
    }

    /**
     * Adjust height
     */
    public int adjustHeight(int height)
    {
        return GuiTools.adjustHeight(this, height);
    }

    /**
     * Set sizes
     */
    public void setSizes()
    {
        // Uses the component name from getName as the resource key; this is not the title-derived
        // size key.
        setSizes(this.getName());
    }

    /**
     * Set sizes
     */
    public void setSizes(String key)
    {
        // Each of the minimumSize, maximumSize and preferredSize resources is applied only when it
        // holds exactly two ints, passed through GuiTools.adjust. It returns early without changes
        // unless the content pane is a JPanel.
        assert key != null;
        JPanel contentPane = null;
        int[] values = null;
        Dimension dim = null;
    
        //Set up the content pane.
        if (getContentPane()  instanceof JPanel)
            contentPane = (JPanel)getContentPane();
        if (contentPane == null)
            return;
    
        ResourcesFactory rf = ResourcesFactory.getInstance();
        values = rf.getIntArray(key + ".minimumSize");
        if (values.length == 2)
        {
            dim = GuiTools.adjust(this, values[0], values[1]);
            contentPane.setMinimumSize(dim);
        }
    
        values = rf.getIntArray(key + ".maximumSize");
        if (values.length == 2)
        {
            dim = GuiTools.adjust(this, values[0], values[1]);
            contentPane.setMaximumSize(dim);
        }
    
        values = rf.getIntArray(key + ".preferredSize");
        if (values.length == 2)
        {
            dim = GuiTools.adjust(this, values[0], values[1]);
            contentPane.setPreferredSize(dim);
        }
        // Case and surrounding spaces are ignored; any value other than true or false leaves
        // resizability unchanged.
        String resizeable = rf.getString(key + ".resizeable");
        if (resizeable.trim().equalsIgnoreCase("true"))
            setResizable(true);
        if (resizeable.trim().equalsIgnoreCase("false"))
            setResizable(false);
    }
    
    /**
     * showErrorMessage
     *
     * @param titleKey KEY for Dialog Title 
     * @param ccex exception to display detailed message
     */
    public void showErrorMessage(final String titleKey, final GUIException ccex)
    {
        ResourcesFactory rf = ResourcesFactory.getInstance();
        String title = rf.getString(titleKey);
        // The title comes from a resource key and the body is the exception's message.
        JOptionPane.showMessageDialog(this, ccex.getMessage(), title, JOptionPane.ERROR_MESSAGE); 
    }

    public void showErrorMessage(final String titleKey, final String key)
    {
        ResourcesFactory rf = ResourcesFactory.getInstance();
        String title = rf.getString(titleKey);
        // The other overloads build the body from a ClientMessage key with zero, one or two
        // parameters.
        ClientMessage  msg=new ClientMessage(key);
        JOptionPane.showMessageDialog(this, msg.getMessage(), title, JOptionPane.ERROR_MESSAGE);
    }

    public void showErrorMessage(final String titleKey, final String key, final String param1)
    {
        ResourcesFactory rf = ResourcesFactory.getInstance();
        String title = rf.getString(titleKey);
        ClientMessage  msg=new ClientMessage(key, param1);
        JOptionPane.showMessageDialog(this, msg.getMessage(), title, JOptionPane.ERROR_MESSAGE);
    }

    public void showErrorMessage(final String titleKey, final String key, final String param1, final String param2)
    {
        ResourcesFactory rf = ResourcesFactory.getInstance();
        String title = rf.getString(titleKey);
        ClientMessage  msg=new ClientMessage(key, param1,param2);
        JOptionPane.showMessageDialog(this, msg.getMessage(), title, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Ensures only the first connection-lost or security event schedules a message and exit; later
     * ones are ignored.
     */
    boolean systemWillExit=false;
    public void eventNotify (GUIEvent event)
    {
         // 99: connection lost
         if (event.getType()==99 && !systemWillExit)
         {
             systemWillExit=true;
             // The message is shown on the event thread, and because the dialog is modal, the exit
             // with status -1 waits until the user dismisses it.
             javax.swing.SwingUtilities.invokeLater(new Runnable()
             {
                public void run()
                {
                    JOptionPane.showMessageDialog(CCDialog.this,
                        rf.getMessageString("msg.connectionlost"),
                        rf.getString("error.title"), JOptionPane.ERROR_MESSAGE);
                    System.exit(-1);
                }
              });
         }
         // 100: unauthorized security
         if (event.getType()==100 && !systemWillExit)
         {
	             systemWillExit=true;
	             javax.swing.SwingUtilities.invokeLater(new Runnable()
	             {
                public void run()
                {
                    JOptionPane.showMessageDialog(CCDialog.this,
                        rf.getMessageString("msg.unauthorizedSecurity"),
                        rf.getString("notification.title"), JOptionPane.WARNING_MESSAGE);
                    System.exit(-1);

                }
              });
         }
    }

    public class DialogWindowListener extends WindowAdapter
    {
        /**
         * Closing from the window frame runs cleanup, so layouts are saved and focus observers are
         * removed.
         */
        public void windowClosing(WindowEvent e)
        {
            cleanup();
        }
    }

    public class DialogComponentListener extends ComponentAdapter
    {
        public void componentResized (ComponentEvent e)
        {
            // Only resizable dialogs persist their size, stored under the title-derived key.
            if(isResizable())
            {
                userPreference = true;
                UserProfile.setInternalFrameSize(name, getSize());
            }
            else
                userPreference = false;
        }
    }
    private String managerName;

    public String getManagerName ()
    {
        return managerName;
    }

    public void setManagerName (String managerName)
    {
        this.managerName = managerName;
    }

    /**
     * Depth-first search. A CJTable saves its own layout and its children are not searched
     * further; other containers recurse into each child.
     */
    protected void saveTableColumnLayouts(Component comp)
    {
        if (comp instanceof CJTable)
        {
            ((CJTable)comp).saveColumnLayout();
        }
        else if (comp instanceof Container)
        {
            Container container=(Container) comp;
            Component[] components=container.getComponents();
            for (int i=0; i<components.length; i++)
                saveTableColumnLayouts(components[i]);
        }
    }
}
