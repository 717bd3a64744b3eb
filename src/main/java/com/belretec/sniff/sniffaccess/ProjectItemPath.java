/*
 * Represents a file inside a project and converts it to and from the text form
 * PIP#file#projectpath, where the last part is whatever ProjectPath.toString produces. For file
 * names without a # the string constructor and toString undo each other, which lets
 * ProjectItemPathArray keep items as strings and rebuild them in get.
 */
package com.belretec.sniff.sniffaccess;

/**************************************************
 **	ProjectItemPath
 ***************************************************/
public class ProjectItemPath
{
	public static final String ID = "PIP";

	private String file = "";

	private ProjectPath projectPath;

	public ProjectItemPath()
	{
	}

	/**
	 * Skips the ID prefix up to the first #, takes the file up to the next #, and hands the rest
	 * (which itself contains # and |) to ProjectPath. Example: "PIP#a.c#PP#p.proj|/r#x" gives file
	 * "a.c" and project text "PP#p.proj|/r#x".
	 */
	public ProjectItemPath(String pSource)
	{
		//PIP#file#Project Path
		String item = pSource.substring(pSource.indexOf("#") + 1);
		file = item.substring(0, item.indexOf("#"));
		String projPath = item.substring(item.indexOf("#") + 1);
		projectPath = new ProjectPath(projPath);
	}

	public ProjectItemPath(String pFile, ProjectPath pProjectPath)
	{
		file = pFile;
		projectPath = pProjectPath;
	}

	public String getFile()
	{
		return file;
	}

	public void setFile(String pFile)
	{
		file = pFile;
	}

	public ProjectPath getProjectPath()
	{
		return projectPath;
	}

	public void setProjectPath(ProjectPath pProjectPath)
	{
		projectPath = pProjectPath;
	}

	public String toString()
	{
		String pp = "";
		if (projectPath != null)
		{
			pp = projectPath.toString();
		}
		String res = ID + "#" + file + "#" + pp;
		return res;
	}

	/**
	 * Equal when the file and the project path are equal.
	 */
	public boolean equals(Object pObj)
	{
		if (this == pObj)
		{
			return true;
		}
		if (pObj instanceof ProjectItemPath)
		{
			ProjectItemPath pip = (ProjectItemPath)pObj;
			if (file.equals(pip.getFile()))
			{
				// Two null project paths count as equal.
				return projectPath == null ? pip.getProjectPath() == null : projectPath.equals(pip.getProjectPath());
			}
		}
		return false;
	}
}
