/*
 * Stand-in for Tornado's project facility (the host program that loads the plug-in), with the
 * members that this project calls and no more.
 */
package com.belretec.tornado.project.gui.framework;

import javax.swing.Action;

/**
 * Offers the context menu actions for the object selected in the project browser; a null entry is
 * a separator.
 */
public interface IActionServer
{
	public Action[] getContextActions(Object pSelected);
}
