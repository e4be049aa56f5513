/*
 * A JPanel that can find any named component nested inside it and that holds a SubPanel reference,
 * set and read from outside. Lookup walks the component tree from this panel downward and compares
 * names with equals.
 */
package com.obbenor.component.common.gui.util;

import com.obbenor.component.common.gui.build.SubPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Panel whose components can be looked up by name, with a link back to the subpanel that owns it.
 */
public class CCJPanel extends JPanel
{
    /**
     * Stored only through setSubPanel; nothing in this class reads it except the getter.
     */
    protected SubPanel subPanel;

    public CCJPanel()
    {
        super();
    }

    public CCJPanel(LayoutManager layout)
    {
        super(layout);
    }

    /**
     * Find a descendant component by its name. The search goes depth first and the first match
     * wins.
     * @param name component name
     * @return the component, or null when none has that name
     */
    public Object getComponentByName(String name)
    {
        // A null name returns null at once, because findComponent calls name.equals and would
        // throw on null.
        if (name == null)
        {
            return null;
        }
        return findComponent(this, name);
    }

    private static Component findComponent(Container parent, String name)
    {
        Component[] components = parent.getComponents();
        for (int i = 0; i < components.length; i++)
        {
            if (name.equals(components[i].getName()))
            {
                return components[i];
            }
        }
        // All direct children are compared before any of them is searched into, so a shallower
        // match wins. If child A holds a grandchild named "x" and child B is itself named "x", B
        // is returned.
        for (int i = 0; i < components.length; i++)
        {
            if (components[i] instanceof Container)
            {
                Component found = findComponent((Container)components[i], name);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

    public SubPanel getSubPanel()
    {
        return subPanel;
    }

    public void setSubPanel(SubPanel subPanel)
    {
        this.subPanel = subPanel;
    }
}
