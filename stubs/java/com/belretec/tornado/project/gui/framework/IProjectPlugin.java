/*
 * Stand-in for Tornado's project facility (the host program that loads the plug-in), with the
 * members that this project calls and no more.
 */
package com.belretec.tornado.project.gui.framework;

import javax.swing.Action;

/**
 * A plug-in of the project browser: initialized with the browser, asked for its menu and toolbar
 * actions, terminated when the browser closes.
 */
public interface IProjectPlugin
{
	public void initialize(IViewBrowser pViewBrowser);

	public void initializeStates();

	public void terminate();

	public Action[] getProjectMenuActions();

	public Action[] getToolbarActions();
}
