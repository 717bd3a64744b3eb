/*
 * A working environment node whose name is stored under the Configuration attribute instead of
 * Name. Because getName is overridden, calcWorkingEnvPath uses the configuration as this node's
 * path segment. toString wraps the base output in braces.
 */
package com.belretec.sniff.sniffaccess;

import java.util.Hashtable;
import java.util.Vector;

/**************************************************
 **	WorkingEnvConfiguration
 ***************************************************/
public class WorkingEnvConfiguration extends AbstractWorkingEnv
{
	public WorkingEnvConfiguration()
	{
	}

	public WorkingEnvConfiguration(WorkingEnvPath pWePath, Hashtable pAttributes, Vector pOrgs)
	{
		super(pWePath, pAttributes, pOrgs);
	}

	public void setConfiguration(String pValue)
	{
		setAttribute("Configuration", pValue);
	}

	public String getConfiguration()
	{
		return (String)getAttribute("Configuration");
	}

	/**
	 * With this override, setName and setConfiguration write the same entry, and the Name
	 * attribute is never set.
	 */
	public void setName(String pName)
	{
		setConfiguration(pName);
	}

	public String getName()
	{
		return getConfiguration();
	}

	public String toString()
	{
		String temp = "{";
		temp += super.toString();
		temp += "}";

		return temp;
	}
}
