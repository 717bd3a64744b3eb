/*
 * Stand-in for Tornado's project facility (the host program that loads the plug-in), with the
 * members that this project calls and no more.
 */
package com.belretec.tornado.project.gui.framework;

/**
 * The project browser as its plug-ins see it.
 */
public interface IViewBrowser
{
	public void installActionServer(IActionServer pActionServer);

	public Object getSelectedObject();
}
