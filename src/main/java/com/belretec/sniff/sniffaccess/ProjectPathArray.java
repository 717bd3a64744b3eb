package com.belretec.sniff.sniffaccess;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Holds project paths in their string form.
 *
 */
public class ProjectPathArray
{
	private Vector fProjectArr = new Vector();

	public ProjectPathArray()
	{
	}

	/**
	 * Adopts the given vector without copying; its elements must be ProjectPath strings.
	 */
	public ProjectPathArray(Vector pProjectPathArr)
	{
		fProjectArr = pProjectPathArr;
	}

	//append to vector
	public void append(ProjectPath pProjectPath)
	{
		// Stores the string form; get parses it back into a new object.
		fProjectArr.addElement(pProjectPath.toString());
	}

    // retrieve vector elements
    public Enumeration elements()
    {
        return fProjectArr.elements();
    }
    
	//get the element at index
	public ProjectPath get(int pIndex)
	{
		String sProj = (String)fProjectArr.elementAt(pIndex);
		ProjectPath project = new ProjectPath(sProj);
		return project;
	}

	public Vector getVector()
	{
		return fProjectArr;
	}
}
