/*
 * Renders JTree cells by letting DefaultTreeCellRenderer set up the label first, then, for nodes
 * whose user object is an ObjectHolder, replacing the text with the held object's string form.
 * Icons are looked up by resource key through safeGetIcon. safeGetIcon turns the key into an icon
 * name with ResourcesFactory and loads that name through ImageLoader. Icons that load are kept in
 * a static map shared by every renderer instance. A failed load is logged and not stored, so the
 * same key is tried again on the next call.
 */
package com.obbenor.hadrian.client.gui.renderer;

import com.obbenor.component.common.gui.data.Constants;
import com.obbenor.component.common.gui.util.ResourcesFactory;
import com.obbenor.component.common.logging.LogManager;
import com.obbenor.component.common.logging.Logger;
import com.obbenor.component.common.gui.util.ImageLoader;
import com.obbenor.hadrian.client.gui.util.ObjectHolder;

import java.awt.Component;
import java.util.HashMap;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class NodeTreeCellRenderer
    extends DefaultTreeCellRenderer
    implements Constants
{
    private static final Logger logger = LogManager.getLogger(NodeTreeCellRenderer.class);

    /**
     * Cache from resource key to loaded icon, shared by all instances, and holding only icons that
     * loaded.
     */
    private static HashMap icons;

    private JPanel panel = new JPanel();
    private HashMap panels = new HashMap();
    private BoxLayout boxLayout = new BoxLayout(panel, BoxLayout.X_AXIS);
    JLabel selectedLabel = new JLabel();
    JLabel iconLabel = new JLabel();

    static {
        icons = new HashMap();
    }

    public NodeTreeCellRenderer() {
    }

    /**
     * Returns this renderer in every case, set up as the default renderer does. Only a
     * DefaultMutableTreeNode whose user object is an ObjectHolder reaches the icon lookup, and it
     * shows the held object's text.
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // The default setup comes first because it sets text, icon and selection or focus colours;
        // the setText below must run after it or it would be overwritten.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        if(!(value instanceof DefaultMutableTreeNode))
            return this;
        DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)value;
        Object object = treeNode.getUserObject();
        if(!(object instanceof ObjectHolder))
            return this;
        ObjectHolder holder = (ObjectHolder)object;
        String name = "";
        safeGetIcon(name);
        // String.valueOf turns a null held object into the text "null" instead of throwing.
        setText(String.valueOf(holder.getObject()));
        return this;
    }

    /**
     * Returns the cached icon, or resolves the key to an icon name, loads it and caches it; the
     * result is null when loading fails, and each such miss logs an error and is retried on the
     * next call.
     */
    protected ImageIcon safeGetIcon(String key) {
        ImageIcon icon = (ImageIcon)icons.get(key);
        if(icon != null)
            return icon;
        ImageLoader imageLoader = ImageLoader.getInstance();
        ResourcesFactory resources = ResourcesFactory.getInstance();
        String iconName = resources.getString(key);
        icon = imageLoader.getImageIcon(iconName);
        if(icon != null)
            icons.put(key, icon);
        else
            logger.error("NodeTreeCellRenderer: Icon could not be loaded. key='" + iconName + "' status='" + key + "'");
        return icon;
    }
}
