/*
 * Models one node in a tree of working environments: a path, an attribute table holding values
 * such as Name and Id, a list of child nodes and a list of organisation tables. The attribute
 * table and both lists start as null and are created on first use. Children are linked with
 * addChild. Calling calcWorkingEnvPath with null on the root then walks the tree depth-first and
 * gives each node a path made of its parent's path plus its own name. Subclasses may redefine
 * getName, which changes the segment that walk uses.
 */
package com.belretec.sniff.sniffaccess;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**************************************************
 **	AbstractWorkingEnv
 ***************************************************/
public abstract class AbstractWorkingEnv
{
	private WorkingEnvPath fWePath;
	/**
	 * Null until the first addChild, so getChilds returns null rather than an empty Vector for a
	 * leaf.
	 */
	private Vector fChilds;
	private Hashtable fAttr;
	private Vector fOrganisations;

	public AbstractWorkingEnv()
	{
	}

	/**
	 * Stores the given references as they are, so later changes the caller makes to pAttrs or
	 * pOrgs show through this node.
	 */
	public AbstractWorkingEnv(WorkingEnvPath pWePath, Hashtable pAttrs, Vector pOrgs)
	{
		fWePath = pWePath;
		fAttr = pAttrs;
        fOrganisations = pOrgs;
	}

	public void setName(String pName)
	{
		setAttribute("Name", pName);
	}

	public String getName()
	{
		return (String)getAttribute("Name");
	}

	public void setWePath(WorkingEnvPath pWePath)
	{
		fWePath = pWePath;
	}

	public WorkingEnvPath getWePath()
	{
		return fWePath;
	}

	public void addChild(AbstractWorkingEnv pWe)
	{
		if (fChilds == null)
		{
			fChilds = new Vector();
		}
		fChilds.addElement(pWe);
	}

	public Vector getChilds()
	{
		return fChilds;
	}

	public void setAttributes(Hashtable pAttrs)
	{
		fAttr = pAttrs;
	}

	public Hashtable getAttributes()
	{
		return fAttr;
	}

	/**
	 * Creating the table here lets setName and setId work on a node built with the no-argument
	 * constructor; Hashtable.put throws NullPointerException for a null key or value.
	 */
	public void setAttribute(String pAttribute, Object pValue)
	{
		if (fAttr == null)
		{
			fAttr = new Hashtable();
		}
		fAttr.put(pAttribute, pValue);
	}

	public Object getAttribute(String pAttribute)
	{
		if (fAttr == null)
		{
			return null;
		}
		else
		{
			return fAttr.get(pAttribute);
		}
	}

    public void addOrganisation(Hashtable pAttrs)
    {
        if (fOrganisations == null)
        {
            fOrganisations = new Vector();
        }
        
        fOrganisations.addElement(pAttrs);
    }
    
    public Vector getOrganisations()
    {
        return fOrganisations;
    }

	public void setId(int pId)
	{
		setAttribute("Id", new Integer(pId));
	}

	public int getId()
	{
		// If no Id was ever set, getAttribute returns null and the intValue call throws
		// NullPointerException.
		return ((Integer) getAttribute("Id")).intValue();
	}

    /**
     * Paths are built top-down, so the call must start at the root with null. Example: a root
     * named A gets source "/A", and its child B then gets "/A/B".
     */
    public void calcWorkingEnvPath(AbstractWorkingEnv pParentWe)
    {
        String parent = "";
        if (pParentWe != null)
        {
            // The parent's path is already set at this point, because the recursion below assigns
            // it before visiting any child.
            parent = pParentWe.getWePath().getSource();
        }
		
		String source = parent + "/" + getName();
		fWePath = new WorkingEnvPath(source, "DEFAULT");
		if (fChilds != null)
		{
            Enumeration e = fChilds.elements();
            while (e.hasMoreElements())
            {
                AbstractWorkingEnv child = (AbstractWorkingEnv)e.nextElement();
                // Passing this lets each child append its own name to the path just assigned
                // above.
                child.calcWorkingEnvPath(this);
            }
		}
    }
    
	/**
	 * Lists the children and organisations, followed by the attributes.
	 *
	 * @return  a string representation of the object.
	 */
	public String toString()
	{
		String temp = "";
		if (fChilds != null || fOrganisations != null)
		{
			temp += "Childs=[";
			if (fChilds != null)
			{
				int i;
				// The loop stops one element short so the last element is appended without a
				// trailing separator.
				for (i = 0; i < fChilds.size() - 1; i++)
				{
					temp += fChilds.elementAt(i).toString() + ", ";
				}
				temp += fChilds.elementAt(i).toString();
				if (fOrganisations != null)
				{
					temp += ", ";
				}
			}
			if (fOrganisations != null)
			{
				int i;
				for (i = 0; i < fOrganisations.size() - 1; i++)
				{
					temp += fOrganisations.elementAt(i).toString() + ", ";
				}
				temp += fOrganisations.elementAt(i).toString();
			}
			temp += "]";
		}
		if (fAttr != null)
		{
			Enumeration e = fAttr.keys();
			while (e.hasMoreElements())
			{
				String key = (String)e.nextElement();
				// Hashtable key order is not defined, so the order of attributes in the output can
				// vary between runs.
				temp += ", " + key + "=" + fAttr.get(key);
			}
		}

		return temp;
	}
}
