/*
 * Holds the four table action keys; ActionFactory registers each action under its key, and
 * BaseAction reads its resource strings under "action.<key>.".
 */
package com.obbenor.component.common.gui.action;

/**
 * This is an interface defining all action constants.
 *
 */
public interface ActionConstants
{
	public static final String ACTION_TABLE_HIDE_COLUMN = "tableHideColumn";
	public static final String ACTION_TABLE_MANAGE_COLUMNS = "tableManageColumns";
	public static final String ACTION_TABLE_SAVE_LAYOUT = "tableSaveLayout";
	public static final String ACTION_TABLE_MANAGE_LAYOUTS = "tableManageLayouts";
}
