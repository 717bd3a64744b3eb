/*
 * Finds the ports of running sessions by scanning lock files under a per-user IAC directory inside
 * the directory named by the temp.dir property. Each session is a subdirectory, and each server
 * inside it is a file whose first line is a port. lookup reads that port and calls Status over
 * XML-RPC on localhost. Only ports that answer are returned. main prints each port found.
 */
package com.belretec.sniff.sniffaccess;

import com.belretec.sniff.util.Tracer;

import helma.xmlrpc.XmlRpcClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Vector;

/**************************************************
 **	IAC
 ***************************************************/
public class IAC
{
	//hardcoded
	private static final String fSniffdir = ".sniffdir4";
	private static final String fIacDir = "IAC";

	/**
	 * Set once in the constructor; if temp.dir or user.name is unset, string concatenation puts
	 * the text null into the path.
	 */
	private String fIacLockDir = "";


	public IAC()
	{
		// Get system-specific temp dir
		String tempdirVal = System.getProperties().getProperty("temp.dir");
		String userVal = System.getProperties().getProperty("user.name");
		fIacLockDir = tempdirVal + File.separatorChar + fSniffdir +
			File.separatorChar + userVal + File.separatorChar + fIacDir;
		Tracer.trace("IAC", "IACDIR: " + fIacLockDir);
	}

	public Vector lookup()
	{
		return lookup(null, null);
	}

	/**
	 * A non-empty pSession or pServer limits the scan to that one name, while null or an empty
	 * string scans every entry. Returns an empty Vector when the lock directory does not exist,
	 * and null when a listed session directory is missing.
	 */
	public Vector lookup(String pSession, String pServer)
	{
		// Get the Sessions subdir-list
		Vector vRes = new Vector();

		String[] sessionDirs;
		if (pSession != null && !pSession.equals(""))
		{
			sessionDirs = new String[1];
			sessionDirs[0] = pSession;
		}
		else
		{
			sessionDirs = new File(fIacLockDir).list();
			// No lock directory: no session has run yet.
			if (sessionDirs == null)
			{
				return vRes;
			}
		}

		// Browse the Sessions
		for (int i = 0; i < sessionDirs.length; i++)
		{
			Tracer.trace("IAC", "Session = " + sessionDirs[i]);
			String[] servers;
			if (pServer != null && !pServer.equals(""))
			{
				servers = new String[1];
				servers[0] = pServer;
			}
			else
			{
				File f=new File(fIacLockDir+File.separatorChar
					+sessionDirs[i]);
				if(f !=null && f.exists())
				{
					// Get the Servers list
					servers = f.list();
				} // if f
				else
				{
					// Failure
					return null;
				} // else 
			}
			// Start browsing the servers
			for (int k = 0; k < servers.length; k++)
			{
				Tracer.trace("IAC", "Server = " + servers[k]);

				// Serverstring is also the name of the
				// lockfile
				String lockFileStr = fIacLockDir
					+ File.separatorChar
					+ sessionDirs[i]
					+ File.separatorChar
					+ servers[k];
				Tracer.trace("IAC", "lockfile = " + lockFileStr);

				// if lockfile is there
				File lockfile = new File(lockFileStr);

				// A server named explicitly but lacking a lock file is skipped without a trace.
				if (lockfile.exists())
				{
					BufferedReader bu = null;
					Integer port = null;
					String tmp = null;
					// read lockfile
					try
					{
						bu = new BufferedReader(new FileReader(lockfile));
						tmp = bu.readLine();
						bu.close();
						// A first line that is not an integer throws here and is handled below the
						// same way as a dead session.
						port = new Integer(tmp);

						XmlRpcClient iac = new XmlRpcClient("http://localhost:" + port + "/IAC");
						// The Status call acts as a liveness check: the port is added only if this
						// call returns without throwing, so lock files left by ended sessions
						// yield nothing.
						Tracer.trace("IAC", "Status: " + iac.execute("Status", new Vector()));
						vRes.addElement(port);
						Tracer.trace("IAC", "port = " + port);
					}
					catch (Exception e)
					{
						Tracer.trace("IAC", "dead session");
						e.printStackTrace();
						// dead session
					}	//try
				} // if lockfile
			} // for server
		}	//for session
		return vRes;
	} //lookup


	public static void main(String args[])
	{
		IAC iac = new IAC();
		Vector res = iac.lookup();

		for (int i = 0; i < res.size(); i++)
		{
			int port = ((Integer)res.elementAt(i)).intValue();
			System.out.println(port);
		}
	}


}
