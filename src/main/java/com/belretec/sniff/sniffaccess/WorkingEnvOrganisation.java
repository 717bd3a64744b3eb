/*
 * Wraps one organisation's attribute table, a Hashtable like those AbstractWorkingEnv keeps in its
 * organisation list, and creates the table on the first setAttribute when none was given.
 */
package com.belretec.sniff.sniffaccess;

import java.util.Hashtable;

/**************************************************
 **	WorkingEnvOrganisation
 ***************************************************/
public class WorkingEnvOrganisation
{
    private Hashtable fOrg;
    
    public WorkingEnvOrganisation()
    {
        
    }
    
    /**
     * Keeps the caller's table itself, so changes made through setAttribute are visible to whoever
     * passed it in.
     */
    public WorkingEnvOrganisation(Hashtable pOrg)
    {
        fOrg = pOrg;
    }
    
    public void setAttribute(String pAttribute, Object pValue)
	{
		if (fOrg == null)
		{
			fOrg = new Hashtable();
		}
		fOrg.put(pAttribute, pValue);
	}

	/**
	 * Returns null both for a missing key and when no table exists yet.
	 */
	public Object getAttribute(String pAttribute)
	{
		if (fOrg != null)
		{
			return fOrg.get(pAttribute);
		}
		else return null;
	}
    
    public void setOrganisation(Hashtable pOrg)
    {
        fOrg = pOrg;
    }
    
    public Hashtable getOrganisation()
    {
        return fOrg;
    }
	    
    /**
     * An organisation with no table prints as an empty string.
     */
    public String toString()
    {
        if (fOrg != null)
        {
            return fOrg.toString();
        }
        else
        {
            return "";
        }
    }
}
