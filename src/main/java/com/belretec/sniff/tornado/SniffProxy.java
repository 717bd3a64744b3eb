/*
 * Keeps one process-wide proxy to a SNiFF+ session, reached through a SniffAccess connection.
 * getInstance reuses the current instance while its connection reports a status other than
 * "ERROR". Otherwise it builds a fresh instance and first tries to attach to a server whose port
 * comes from the SNIFF4_PORT property. Failing that, it fills missing system properties, starts
 * the wrapper script under a unique session name, and polls IAC for the port that session
 * registers. terminate quits SNiFF+ only when the integration preferences say the session is not
 * Tornado-owned, then clears the instance.
 */
package com.belretec.sniff.tornado;

import com.belretec.sniff.sniffaccess.IAC;
import com.belretec.sniff.sniffaccess.SniffAccess;
import com.belretec.sniff.util.Tracer;

import java.io.File;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class SniffProxy{
	private final static String SHELL_COMMAND = "bash.exe";
	private final static String SHELL_SCRIPT = "sniff_wrapper.sh -b";
	private Process fSniffProc;
	private static SniffProxy fInstance = null;
	private SniffAccess fSniffAccess;
	private String fSession;

	private SniffProxy(){
		Date date = new Date();
		// The session name is "tornado_" plus the current epoch milliseconds, so getTime() 1000
		// gives "tornado_1000". The same string is passed as the script's -s argument and used as
		// the IAC lookup key, so launch and lookup must run on the same instance.
		fSession = new StringBuffer("tornado_").append(date.getTime()).toString();
	}

	/**
	 * Only inspects the existing instance and never launches anything; it returns false when there
	 * is no instance, no connection, or a connection reporting "ERROR".
	 */
	public final static boolean isRunning() {
		if (fInstance!=null) {
			if (fInstance.fSniffAccess!=null && 
			    !fInstance.fSniffAccess.status().equals("ERROR")) {
				return true;
			}else {
				return false;
			}
		}
		return false;
		
	}
	/**
	 * Factory method with SNiff++ spawning.
	 *
	 */
	public final static SniffProxy getInstance() {
		if (fInstance!=null) {
			Tracer.trace("SniffProxy","Is SNiFF+ session still alive?");
			// A missing or failed connection replaces the whole instance, which also gives it a
			// new session name.
			if (fInstance.fSniffAccess==null || fInstance.fSniffAccess.status().equals("ERROR")) {
				Tracer.trace("SniffProxy","Starting a new SNiFF+ session");
				fInstance = new SniffProxy();
			
				// When an already running server answers on the configured port, no process is
				// launched and fSniffProc stays null.
				if (fInstance.checkForRunningSniff()) {
					return fInstance;
				}
				if(fInstance.prepareEnvironment()) {
					if(fInstance.launchSniff()) {
						// Clearing the singleton here makes getInstance return null, and the next
						// call starts over.
						if(!fInstance.connectIAC()){
							fInstance=null;
						}
					}
				}
			}
		}else{
			Tracer.trace("SniffProxy","SniffProxy.getInstance()");
			fInstance = new SniffProxy();
			
			if (fInstance.checkForRunningSniff()) {
				return fInstance;
			}
			if(fInstance.prepareEnvironment()){
				if(fInstance.launchSniff()){
					if(!fInstance.connectIAC()){
						fInstance=null;
					}
				}
			}
		}
		return fInstance;
	}

	private boolean checkForRunningSniff() {
		// Integer.getInteger reads a JVM system property such as -DSNIFF4_PORT=..., not an
		// environment variable; it gives null when the property is absent or not a number, and 0
		// is treated the same as unset.
		Integer port = Integer.getInteger("SNIFF4_PORT");

		if (port != null && port.intValue() != 0) {
			fSniffAccess = new SniffAccess("localhost", port);
			if (!fSniffAccess.status().equals("ERROR")) {
				return true;
			}
		}
		return false;
	}
	
	public static void terminate() {
		Tracer.trace("SniffProxy","SniffProxy terminated");
		if (fInstance != null) {
			SniffAccess acc = fInstance.getSniffAccess();
			if (acc != null) {
				// Quitting depends on the TornadoSniffPro flag in the 3rdPartyIntegrations
				// preferences: a session marked as Tornado-owned is left running, and the
				// singleton is cleared either way.
				Hashtable ht = acc.getPreferences("3rdPartyIntegrations"); 
				if (ht != null) {
					Boolean tornadoOwned = (Boolean)ht.get("TornadoSniffPro");
					if (!tornadoOwned.booleanValue()){
						acc.quit();
					}
				}
			}
			fInstance = null;
		}
	}
	/**
	 * Only properties that are still unset get defaults, and the changes are global to the JVM;
	 * the method returns true in every case.
	 */
	private boolean prepareEnvironment() {
		Properties props= System.getProperties();
		String os_name = props.getProperty("os.name");
		
		if (props.getProperty("temp.dir")==null) {
	    	if (os_name.equals("Windows NT"))
	    		props.put("temp.dir", "C:" + File.separator  + "Temp");
	    	else {
	    		props.put("temp.dir", File.separator + "tmp");
	    	}
	    }
		
	    if (props.getProperty("user.name")==null){
	    	props.put("user.name", "SNiFF_User_Unknown");
	    }

    	if (props.getProperty("wind.bin")==null){
    		if (os_name.equals("Windows NT")){
    			String fs = File.separator;
    			props.put("wind.bin", "C:" + fs + "Tornado2" + fs + "ppc" + fs + "host" +
    				fs + "x86-win32" + fs + "bin");
    		}
    	}
    	System.setProperties(props);
    	return true;
	}

	private boolean launchSniff() {
		try {
	        Tracer.trace("SniffProxy","SniffProxy::launchSniff()");

	        String bashCmd = "";
	        String wind_bin = System.getProperty("wind.bin");
	        // On Windows NT the script runs through bash.exe from wind.bin. Elsewhere the script
	        // path is executed directly, and without wind.bin the script is taken from the PATH.
	        if (System.getProperty("os.name").equals("Windows NT")){
	        	bashCmd = new StringBuffer(String.valueOf(wind_bin)).append(File.separator)
	        		.append(SHELL_COMMAND).append(" ").toString();
	        }
	        
	        // Worked example with no wind.bin and a non-NT OS: the result is "sniff_wrapper.sh -b
	        // sniff -s tornado_1000", which the split turns into five arguments, each
	        // space-separated piece becoming one argument.
	        String cmd = new StringBuffer(bashCmd).append(wind_bin == null ? "" : wind_bin + File.separator)
					.append(SHELL_SCRIPT).append(" sniff").toString();
	        cmd = new StringBuffer(cmd).append(" -s ").append(fSession).toString();
	        // Its output is not read, so it is discarded rather than left to fill a pipe.
	        fSniffProc = new ProcessBuilder(cmd.split(" ")).redirectErrorStream(true)
	        	.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
	    	Tracer.trace("SniffProxy","Launched command:\n " + cmd);
			// Returns as soon as the process has started, without waiting for it; whether the
			// server is ready is checked afterwards by connectIAC.
			return true;
		} catch (Exception ex1) {
			Tracer.trace("SniffProxy","Exception: " + ex1.getMessage());
			ex1.printStackTrace();
			return false;
		}
	}
	
	private boolean connectIAC() {
		IAC iac = new IAC();
		// Up to 10 rounds, each sleeping 2 s before its lookup, so the wait is about 20 s before
		// giving up. An interrupted sleep is printed and the loop still goes on.
		int tries = 10;

		for (int i = 0; i < tries; i++) {
			try {
				Thread.sleep(2000);
			} catch (Exception ex) {
				ex.printStackTrace();
			} // wait for 2 seconds
				
			Tracer.trace("SniffProxy","SniffProxy::connectIAC()" + i);

			Vector ports = iac.lookup(fSession, "sniff");
			if (ports != null && ports.size() > 0) {
				// Only the first registered port is used, and its element is expected to be an
				// Integer.
				int port = ((Integer) ports.elementAt(0)).intValue();
				Tracer.trace("SniffProxy","port: " + port);
				fSniffAccess = new SniffAccess("localhost", port);				
				return true;
			}
		}
		Tracer.trace("SniffProxy","No running sniff found!");
		return false;
	}
	
	/**
	 * Blocks until the launched process exits. fSniffProc is set only by launchSniff, so this
	 * applies only to an instance that started the process itself.
	 */
	public void waitFor() throws Exception {
		fSniffProc.waitFor();
	}
	
	public SniffAccess getSniffAccess() {
		return fSniffAccess;
	}
	
	/**
	 * Attaches to or launches a session and then exits, without waiting for the process.
	 */
	public static void main(String[] args) throws Exception {
		getInstance();
	}
}
