/*
 * Renders a tree node whose user object is an ObjectHolder and checks that the label shows the
 * holder's text.
 */
package com.obbenor.hadrian.client.gui.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.obbenor.hadrian.client.gui.util.ObjectHolder;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

class NodeTreeCellRendererTest {

    @Test
    void aHeldObjectIsShownByItsText() {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(new ObjectHolder("Servers"));
        // The arguments mean not selected, collapsed, leaf, row 0 and no focus; the cast assumes
        // the renderer returns a JLabel.
        JLabel label = (JLabel) new NodeTreeCellRenderer().getTreeCellRendererComponent(new JTree(node), node, false, false,
                true, 0, false);
        assertEquals("Servers", label.getText());
    }
}
