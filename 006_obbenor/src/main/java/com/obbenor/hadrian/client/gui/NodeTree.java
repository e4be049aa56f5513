/*
 * Holds a shared zero-length tree node array; being empty, it can't be changed.
 */
package com.obbenor.hadrian.client.gui;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Constants of the navigation tree.
 */
public class NodeTree {

	public static final DefaultMutableTreeNode[] EMPTY_DEFAULTMUTABLETREENODE_ARRAY = new DefaultMutableTreeNode[0];
}
