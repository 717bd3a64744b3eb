package com.belretec.sniff.sniffaccess;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Holds project item paths in their string form.
 *
 */
public class ProjectItemPathArray
{
	/**
	 * Holds the string forms, not the objects.
	 */
	private Vector fProjectItemArr = new Vector();

	public ProjectItemPathArray()
	{
	}

	//append to vector
	public void append(ProjectItemPath pProjItemPath)
	{
		fProjectItemArr.addElement(pProjItemPath.toString());
	}

    // retrieve vector elements
    public Enumeration elements()
    {
        // Enumerates strings; use get to obtain parsed paths.
        return fProjectItemArr.elements();
    }

	//get the element at index
	public ProjectItemPath get(int pIndex)
	{
		// Parses anew, so each call returns a new object.
		String sPip = (String)fProjectItemArr.elementAt(pIndex);
		ProjectItemPath pip = new ProjectItemPath(sPip);
		return pip;
	}

	public Vector getVector()
	{
		// The live internal vector, not a copy.
		return fProjectItemArr;
	}
}
