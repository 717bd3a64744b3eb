/*
 * Stand-in for Tornado's project facility (the host program that loads the plug-in), with the
 * members that this project calls and no more.
 */
package com.belretec.tornado.project.project;

import com.belretec.tornado.project.project.framework.DefaultProject;
import com.belretec.tornado.project.utils.ExtendedFile;

import java.io.IOException;

/**
 * A component project.
 */
public class ComponentProject extends DefaultProject
{
	public ComponentProject(ExtendedFile pFile) throws IOException
	{
		super(pFile);
	}
}
