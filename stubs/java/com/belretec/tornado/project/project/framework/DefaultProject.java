/*
 * Stand-in for Tornado's project facility (the host program that loads the plug-in), with the
 * members that this project calls and no more.
 */
package com.belretec.tornado.project.project.framework;

import com.belretec.tornado.project.utils.ExtendedFile;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A project read from its project file, in the stand-in's own plain format: blank lines and lines
 * starting with '#' are skipped, the first other line is the kind of project (component, domain,
 * system, bootapp or workspace), every further line is one of its files, relative to the project
 * file's directory. A listed .wpj file is a sub-project.
 */
public class DefaultProject
{
	private ExtendedFile fFile;
	private String fKind;
	private Vector fFiles = new Vector();

	public DefaultProject(ExtendedFile pFile) throws IOException
	{
		fFile = pFile;
		BufferedReader br = new BufferedReader(new FileReader(pFile));
		for (String line = br.readLine(); line != null; line = br.readLine())
		{
			line = line.trim();
			if (line.equals("") || line.startsWith("#"))
			{
				continue;
			}
			if (fKind == null)
			{
				fKind = line;
			}
			else
			{
				fFiles.addElement(new ExtendedFile(pFile.getParent() + "/" + line));
			}
		}
		br.close();
	}

	public ExtendedFile getFile()
	{
		return fFile;
	}

	public String getKind()
	{
		return fKind;
	}

	/**
	 * The listed files as ExtendedFile objects.
	 */
	public Enumeration enumerateProjectFiles()
	{
		return fFiles.elements();
	}
}
