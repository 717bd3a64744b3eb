/*
 * Builds the attribute table for project creation: the outer table holds the single entry "Other",
 * whose value is a nested table that every setter fills. The nested table is stored by reference,
 * so values set after construction still appear through the outer table. Test relies on this when
 * it passes one instance to createProject again and again.
 */
package com.belretec.sniff.sniffaccess;

import java.util.Hashtable;
import java.util.Vector;

/**************************************************
 **	GenProjectAttributes
 ***************************************************/
public class GenProjectAttributes extends Hashtable
{
	public GenProjectAttributes()
	{
		put("Other", fOther);
	}

	/**
	 * Field initialisers run before the constructor body, so fOther already exists when the
	 * constructor puts it under "Other".
	 */
	private Hashtable fOther = new Hashtable();

	public void setTemplate(String pValue)
	{
		fOther.put("Template", pValue);
	}

	public void setRemoveEmpty(boolean pValue)
	{
		fOther.put("RemoveEmpty", new Boolean(pValue));
	}

	public void setDestinationDir(String pValue)
	{
		fOther.put("DestinationDir", pValue);
	}

	public void setProjectName(String pValue)
	{
		fOther.put("ProjectName", pValue);
	}

	public void setDisplayName(String pValue)
	{
		fOther.put("DisplayName", pValue);
	}

	public void setFilterFile(String pValue)
	{
		fOther.put("FilterFile", pValue);
	}

	public void setIgnoreDirs(Vector pValue)
	{
		fOther.put("IgnoreDirs", pValue);
	}

	public void setCreateDirs(Vector pValue)
	{
		fOther.put("CreateDirs", pValue);
	}

	public void setScanDirs(Vector pValue)
	{
		fOther.put("ScanDirs", pValue);
	}

	public void setNotRecursive(boolean pValue)
	{
		fOther.put("NotRecursive", new Boolean(pValue));
	}

	public void setIgnoreLinks(boolean pValue)
	{
		fOther.put("IgnoreLinks", new Boolean(pValue));
	}
}
