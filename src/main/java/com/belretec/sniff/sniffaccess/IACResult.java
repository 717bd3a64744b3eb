/*
 * Reads values from the table an IAC call returns. The key ReturnValues holds a Vector whose first
 * element is treated as a Boolean success flag.
 */
package com.belretec.sniff.sniffaccess;

import com.belretec.sniff.util.Tracer;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Wraps the result table returned by an IAC call.
 *
 */
public class IACResult
{
	private Hashtable fData;

	public IACResult(Hashtable pData)
	{
		fData=pData;
		Tracer.trace("IACResult", this.toString());
	}

	/**
	 * The cast makes a non-Hashtable argument fail here with ClassCastException.
	 */
	public IACResult(Object pData)
	{
		fData=(Hashtable)pData;
		Tracer.trace("IACResult", this.toString());
	}

	/**
	 * Returns false when the table has no ReturnValues entry; a first element that is not a
	 * Boolean raises ClassCastException.
	 */
	public boolean getReturnCode()
	{
		boolean res = false;
		Vector rets = getReturnValues();
		if (rets != null)
		{
			res = ((Boolean)rets.elementAt(0)).booleanValue();
		}
		return res;
	}


	public Vector getReturnValues()
	{
		Vector res = (Vector)fData.get("ReturnValues");
		return res;
	}

	public Object getReturnValue(int pIndex)
	{
		Object res = null;
		Vector rets = getReturnValues();
		if (rets != null)
		{
			res = rets.elementAt(pIndex);
		}
		return res;
	}


	public String toString()
	{
		return fData.toString();
	}


}
