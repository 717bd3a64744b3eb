/*
 * Identifies a project by project file, root and working environment path, with the text form
 * PP#project|root#wepath that ProjectPathArray and ProjectItemPath use. The string constructor
 * splits on the first #, the first | and the first # after that |. Project and root therefore must
 * not contain those characters if parsing and toString are to round-trip.
 */
package com.belretec.sniff.sniffaccess;

/**************************************************
 **	ProjectPath
 ***************************************************/
public class ProjectPath
{
	public static final String ID = "PP";

	private String project = "";

	private String root = "";

	private WorkingEnvPath wePath;

	public ProjectPath()
	{
	}

	public ProjectPath(String pSource)
	{
		// Example: "PP#dir/p.proj|/r#x" gives project "dir/p.proj" and root "/r", and passes "x"
		// to WorkingEnvPath.
		String tmp = pSource.substring(pSource.indexOf("#") + 1,
				pSource.indexOf("|"));
		project = tmp;
		tmp = pSource.substring(pSource.indexOf("|") + 1);
		root = tmp.substring(0, tmp.indexOf("#"));
		tmp = tmp.substring(tmp.indexOf("#") + 1);
		wePath = new WorkingEnvPath(tmp);
	}

	public ProjectPath(String pProject, String pRoot, WorkingEnvPath pWePath)
	{
		project = pProject;
		root = pRoot;
		wePath = pWePath;
	}

	/**
	 * Only the project name decides emptiness; root and path are not checked.
	 */
	public boolean isEmpty()
	{
		if (project.equals(""))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public String getProject()
	{
		return project;
	}

	public void setProject(String pProject)
	{
		project = pProject;
	}

	/**
	 * Returns the text up to and including the last separator, looking for / first and for \ only
	 * if there is no /. "dir/p.proj" gives "dir/", and a bare name gives an empty string.
	 */
	public String getProjectDir()
	{
		int sl = project.lastIndexOf('/');
		if (sl < 0)
		{
			sl = project.lastIndexOf('\\');
		}
		if (sl < 0)
		{
			return "";
		}
		else
		{
			return project.substring(0, sl + 1);
		}
	}

	public String getRoot()
	{
		return root;
	}

	public void setRoot(String pRoot)
	{
		root = pRoot;
	}

	public WorkingEnvPath getWePath()
	{
		return wePath;
	}

	public void setWePath(WorkingEnvPath pWePath)
	{
		wePath = pWePath;
	}

	public String toString()
	{
		String wep = "";
		if (wePath != null)
		{
			wep = wePath.toString();
		}
		String res = ID + "#" + project + "|" + root + "#" + wep;
		return res;
	}

	/**
	 * Equal when project, root and working environment path are equal.
	 */
	public boolean equals(Object pObj)
	{
		if (this == pObj)
		{
			return true;
		}
		if (pObj instanceof ProjectPath)
		{
			ProjectPath pp = (ProjectPath)pObj;
			if (project.equals(pp.getProject()))
			{
				if (root.equals(pp.getRoot()))
				{
					// Two null working environment paths count as equal.
					return wePath == null ? pp.getWePath() == null : wePath.equals(pp.getWePath());
				}
			}
		}
		return false;
	}
}
