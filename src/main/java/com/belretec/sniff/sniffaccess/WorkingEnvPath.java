package com.belretec.sniff.sniffaccess;

/**************************************************
 **	WorkingEnvPath
 ***************************************************/
public class WorkingEnvPath
{
	public static final String ID = "WEP";

	private String source = "";

	private String configuration = "";

	/**
	 * Parses "WEP#source|configuration", e.g. "WEP#/a/b|DEFAULT" gives source "/a/b" and
	 * configuration "DEFAULT". The source must not contain '|'.
	 */
	public WorkingEnvPath(String pSource)
	{
		String tmp = pSource.substring(pSource.indexOf("#") + 1);
		source = tmp.substring(0, tmp.indexOf("|"));
		configuration = tmp.substring(tmp.indexOf("|") + 1);
	}

	public WorkingEnvPath(String pSource, String pConfiguration)
	{
		source = pSource;
		configuration = pConfiguration;
	}

	public String getSource()
	{
		return source;
	}

	/**
	 * Inverse of the string constructor.
	 */
	public String toString()
	{
		return ID + "#" + source + "|" + configuration;
	}

	/**
	 * Equal when source and configuration are equal.
	 */
	public boolean equals(Object pObj)
	{
		if (pObj instanceof WorkingEnvPath)
		{
			WorkingEnvPath wep = (WorkingEnvPath)pObj;
			return source.equals(wep.source) && configuration.equals(wep.configuration);
		}
		return false;
	}
}
