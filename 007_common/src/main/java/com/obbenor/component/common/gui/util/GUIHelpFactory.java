/*
 * Lazily creates one shared holder for an IGUIHelp; getGuiHelp returns null until setGuiHelp is
 * called.
 */
package com.obbenor.component.common.gui.util;

public class GUIHelpFactory {
	IGUIHelp guiHelp;

	static GUIHelpFactory factory;

	private GUIHelpFactory(){
	}

	public static GUIHelpFactory getInstance(){
		if ( factory == null ){
			factory = new GUIHelpFactory();
		}
		return factory;
	}

	public IGUIHelp getGuiHelp() {
		return guiHelp;
	}

	public void setGuiHelp(IGUIHelp guiHelp) {
		this.guiHelp = guiHelp;
	}
}
