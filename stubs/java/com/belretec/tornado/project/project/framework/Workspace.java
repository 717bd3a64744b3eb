/*
 * Stand-in for Tornado's project facility (the host program that loads the plug-in), with the
 * members that this project calls and no more.
 */
package com.belretec.tornado.project.project.framework;

import com.belretec.tornado.project.project.BootAppProject;
import com.belretec.tornado.project.project.ComponentProject;
import com.belretec.tornado.project.project.DomainProject;
import com.belretec.tornado.project.project.SystemProject;
import com.belretec.tornado.project.utils.ExtendedFile;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The workspace: a project file whose files are the project files of its projects, each read as
 * the kind of project that its first line names.
 */
public class Workspace extends DefaultProject
{
	private Vector fProjects = new Vector();

	public Workspace(ExtendedFile pFile) throws IOException
	{
		super(pFile);
		for (Enumeration e = enumerateProjectFiles(); e.hasMoreElements(); )
		{
			ExtendedFile file = (ExtendedFile)e.nextElement();
			String kind = new DefaultProject(file).getKind();
			if (kind.equals("component"))
				fProjects.addElement(new ComponentProject(file));
			else if (kind.equals("domain"))
				fProjects.addElement(new DomainProject(file));
			else if (kind.equals("system"))
				fProjects.addElement(new SystemProject(file));
			else if (kind.equals("bootapp"))
				fProjects.addElement(new BootAppProject(file));
			else
				fProjects.addElement(new DefaultProject(file));
		}
	}

	public Enumeration getProjects()
	{
		return fProjects.elements();
	}
}
