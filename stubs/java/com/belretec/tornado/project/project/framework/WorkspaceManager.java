/*
 * Stand-in for Tornado's project facility (the host program that loads the plug-in), with the
 * members that this project calls and no more.
 */
package com.belretec.tornado.project.project.framework;

import com.belretec.tornado.project.utils.ExtendedFile;

import java.io.IOException;

/**
 * Holds the open workspace: the workspace file named by the system property tornado.workspace.
 */
public class WorkspaceManager
{
	private static WorkspaceManager fInstance = new WorkspaceManager();

	public static WorkspaceManager getInstance()
	{
		return fInstance;
	}

	public Workspace getWorkspace() throws IOException
	{
		return new Workspace(new ExtendedFile(System.getProperty("tornado.workspace")));
	}
}
