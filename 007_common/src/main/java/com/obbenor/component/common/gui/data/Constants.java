package com.obbenor.component.common.gui.data;

/**
 * Marker interface shared by the GUI framework classes. It holds no members.
 */
public interface Constants
{
}
