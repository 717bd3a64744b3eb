package com.belretec.sniff;

import com.belretec.sniff.sniffaccess.IAC;
import com.belretec.sniff.sniffaccess.SniffAccess;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Vector;

/**
 * Starts the SNiFF+ session stand-in as a user does, with stubs/bin/sniff, and copies data to work on.
 */
public class StandIn
{
	public final String fName;
	public final Process fProcess;
	public final int fPort;
	public final SniffAccess fAccess;

	public StandIn(String pSession) throws Exception
	{
		fName = pSession;
		fProcess = new ProcessBuilder("stubs/bin/sniff", "-s", pSession).redirectErrorStream(true)
			.redirectOutput(new File("target/" + pSession + ".log")).start();
		Vector ports = null;
		for (int i = 0; i < 100 && (ports == null || ports.isEmpty()); i++)
		{
			Thread.sleep(200);
			ports = new IAC().lookup(pSession, "sniff");
		}
		fPort = ((Integer)ports.elementAt(0)).intValue();
		fAccess = new SniffAccess("localhost", fPort);
	}

	public void stop()
	{
		fProcess.destroy();
	}

	public static void copy(String pFrom, Path pTo) throws Exception
	{
		Path from = Path.of(pFrom);
		for (Path p : (Iterable<Path>)Files.walk(from)::iterator)
		{
			if (Files.isRegularFile(p))
			{
				Files.createDirectories(pTo.resolve(from.relativize(p)).getParent());
				Files.copy(p, pTo.resolve(from.relativize(p)), StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}
}
