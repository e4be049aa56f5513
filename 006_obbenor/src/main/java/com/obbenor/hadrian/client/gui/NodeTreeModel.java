package com.obbenor.hadrian.client.gui;

import com.obbenor.component.common.gui.data.GUIEvent;
import com.obbenor.component.common.gui.data.GUIObject;
import com.obbenor.component.common.gui.data.Listener;
import com.obbenor.component.common.logging.LogManager;
import com.obbenor.component.common.logging.Logger;
import com.obbenor.hadrian.client.gui.util.ObjectHolder;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Tree model whose nodes each hold an ObjectHolder wrapping a GUIObject. While at least one tree
 * listener is attached, the model is registered as a listener on every wrapped object.
 */
public class NodeTreeModel extends DefaultTreeModel implements Listener
{
	private static final Logger logger = LogManager.getLogger(NodeTreeModel.class);
	
	protected boolean bTrace = false;
	
	protected boolean bIncludeGroupUpdates;
	
	protected HashMap previousIconKeys;
	
	public NodeTreeModel(DefaultMutableTreeNode root, boolean bIncludeGroupUpdates) {
		super(root);
		
		previousIconKeys = new HashMap();
		
		this.bIncludeGroupUpdates = bIncludeGroupUpdates;
	}

	public void setTrace(boolean bTrace)
	{
		if (this.bTrace != bTrace)
		{
			this.bTrace = bTrace;
			logger.debug(toString() + ": " + (this.bTrace ? "Tracing turned on." : "Tracing turned off."));
		}
	}
	
	public void addTreeModelListener(TreeModelListener listener)
	{
	  super.addTreeModelListener(listener);
	  
	  // Subscribe only on the first listener, so extra listeners never register this model on the
	  // same objects twice. Nodes inserted later are not covered by this walk.
	  if (listenerList.getListenerCount() == 1)
	  {
		// Subscribe all of the NodeTreeModel nodes to ourselves.
		subscribeAll((DefaultMutableTreeNode)root);
	  }
	  
	  if (bTrace)
	  {
	    logger.debug(toString() + ": Added listener. (" + listenerList.getListenerCount() + " total)  listener=" + listener.toString());
	  }
	}

	public void removeTreeModelListener(TreeModelListener listener)
	{
	  super.removeTreeModelListener(listener);
	  
	  // Unsubscribe only when the last listener is gone. This pairs with the single subscribe in
	  // addTreeModelListener.
	  if (listenerList.getListenerCount() == 0)
	  {
		// Unsubscribe all of the NodeTreeModel nodes from ourselves.
		unsubscribeAll((DefaultMutableTreeNode)root);
	  }
	  
	  if (bTrace)
	  {
	    logger.debug(toString() + ": Removed listener. (" + listenerList.getListenerCount() + " total)  listener=" + listener.toString());
	  }
	}

	/**
	 * Every node's user object must be an ObjectHolder holding a GUIObject, or the casts throw
	 * ClassCastException.
	 */
	protected void subscribeAll(DefaultMutableTreeNode treeNode)
	{
	  if (root == null)
	  {
		return;
	  }
	      
	  // Remember, each user object is a ObjectHolder instance, not a GUIObject.
	  
	  ObjectHolder holder = (ObjectHolder)treeNode.getUserObject();
	  GUIObject ccObject = (GUIObject)holder.getObject();
	  ccObject.addListener(this);
	  
	  // Recurse down all of the treeNode's children.
	  for (Enumeration e = treeNode.children(); e.hasMoreElements(); )
	  {
		DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)e.nextElement();
		subscribeAll(childNode);
	  }
	}

	protected void unsubscribeAll(DefaultMutableTreeNode treeNode)
	{
		if (treeNode == null)
		{
			return;
		}

		// Remember, each user object is a ObjectHolder, not a GUIObject.

		ObjectHolder holder = (ObjectHolder)treeNode.getUserObject();
		GUIObject ccObject = (GUIObject)holder.getObject();
		ccObject.removeListener(this);

		// Recurse down all of the treeNode's children.
		for (Enumeration e = treeNode.children(); e.hasMoreElements(); ) 
		{
			DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)e.nextElement();
			unsubscribeAll(childNode);
		}     
	}
	  
	  
	//
	// Listener implementation
	//
  
	public void eventNotify(GUIEvent event) {
	}

	/**
	 * Matches by reference identity, not equals(), and returns an empty array when nothing
	 * matches. Every node must hold an ObjectHolder, because this cast has no instanceof guard.
	 */
	public DefaultMutableTreeNode[] getTreeNodesContaining(Object object)
	{
	  ArrayList treeNodes = new ArrayList();
	  
	  // Collect every node, in depth first order, whose holder wraps the given object.
	  for (Enumeration e = ((DefaultMutableTreeNode)root).depthFirstEnumeration(); e.hasMoreElements(); )
	  {
		DefaultMutableTreeNode curTreeNode = (DefaultMutableTreeNode)e.nextElement();
		ObjectHolder holder = (ObjectHolder)curTreeNode.getUserObject();
		
		if (holder.getObject() == object)
		{
		  treeNodes.add(curTreeNode);
		}
	  }
	  
	  return (DefaultMutableTreeNode[])treeNodes.toArray(NodeTree.EMPTY_DEFAULTMUTABLETREENODE_ARRAY);
	}
	
	public GUIObject[] getChildrenObjects(DefaultMutableTreeNode parent)
	{
	  ArrayList childList = new ArrayList();
	  
	  for (Enumeration e = parent.children(); e.hasMoreElements(); )
	  {
		DefaultMutableTreeNode childTreeNode = (DefaultMutableTreeNode)e.nextElement();
		
		ObjectHolder holder = (ObjectHolder)childTreeNode.getUserObject();
		childList.add(holder.getObject());
	  }
	  
	  // Every held object must be a GUIObject, or toArray throws ArrayStoreException.
	  return (GUIObject[])childList.toArray(new GUIObject[0]);
	} 
	
	
	/**
	 * Same walk as getTreeNodesContaining, but nodes whose user object is not an ObjectHolder are
	 * skipped instead of failing the cast.
	 */
	public DefaultMutableTreeNode[] getTreeNodes(GUIObject object)
	{
	  ArrayList treeNodes = new ArrayList();
	  
	  // Walk the root node and all of its children.
	  for (Enumeration e = ((DefaultMutableTreeNode)root).depthFirstEnumeration(); e.hasMoreElements(); )
	  {
		DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)e.nextElement();
		
		Object userObject = treeNode.getUserObject();
		
		if (userObject instanceof ObjectHolder)
		{
		  // If we have any objects that hold the given user object, then
		  // return the holding nodes.
		  ObjectHolder holder = (ObjectHolder)userObject;
		  
		  if (holder.getObject() == object)
		  {
		    treeNodes.add(treeNode);	
		  }  
		}
	  }
	  
	  return (DefaultMutableTreeNode[])treeNodes.toArray(NodeTree.EMPTY_DEFAULTMUTABLETREENODE_ARRAY);
	}
	
	/**
	 * Returns the first position whose child sorts after newObject by compareById, which keeps
	 * already sorted children in order. For children ordered A, C, E, a new D gives 2 and a new F
	 * gives 3. Because the test is strictly less than zero, an equal id goes after the existing
	 * equal entries.
	 */
	protected int getInsertionIndex(DefaultMutableTreeNode parent, GUIObject newObject)
	{
	  int index = -1;
	  GUIObject[] childObjects = getChildrenObjects(parent);
	  
	  for (int i = 0; i < childObjects.length && index == -1; i++)
	  {
	    if (GUIObject.compareById.compare(newObject, childObjects[i]) < 0)
	    {
		  index = i;	
	    }  
	  }
	  
	  if (index == -1)
	  {
		// newObject sorts after all of childObjects so just append it to the end of the children list.
		index = childObjects.length;
	  }
	  
	  return index;
	}
	  
	/**
	 * First child whose key equals the object's key wins. Keys are compared with equals(), and -1
	 * means no match.
	 */
	protected int getChildIndex(DefaultMutableTreeNode parent, GUIObject object)
	{
	  int index = -1;
	  GUIObject[] childObjects = getChildrenObjects(parent);
	  
	  // If the parent node has no children, then we're not going to find the 
	  // given node.  Leave with an index of -1.
	  
	  for (int i = 0; i < childObjects.length && index == -1; i++)
	  {
	    if (childObjects[i].getKey().equals(object.getKey()))
	    {
		  index = i;	
	    }  
	  }
	  
	  return index;
	}
  
	
}
