/*
 * Stand-in for Tornado's project facility (the host program that loads the plug-in), with the
 * members that this project calls and no more.
 */
package com.belretec.tornado.project.gui.framework;

import javax.swing.AbstractAction;

/**
 * A project browser action with a name and a mnemonic, the first letter of the given string.
 */
public abstract class ProjectAction extends AbstractAction
{
	public ProjectAction(String pName, String pMnemonic)
	{
		super(pName);
		putValue(MNEMONIC_KEY, new Integer(Character.toUpperCase(pMnemonic.charAt(0))));
	}
}
