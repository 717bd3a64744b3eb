package com.belretec.sniff;

import com.belretec.sniff.sniffaccess.IAC;
import com.belretec.sniff.sniffaccess.SniffAccess;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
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

	/**
	 * Runs a class of the project in a new JVM as a user does, with user.home at pHome, the stand-in
	 * scripts on the PATH and its log in pHome; returns what it printed.
	 */
	public static String run(Path pHome, String... pArgs) throws Exception
	{
		Vector command = new Vector(List.of("java", "-cp", "target/classes:target/lib/*", "-Duser.home=" + pHome, "-Dtemp.dir=/tmp"));
		command.addAll(List.of(pArgs));
		ProcessBuilder pb = new ProcessBuilder(command).redirectErrorStream(true);
		pb.environment().put("PATH", new File("stubs/bin").getAbsolutePath() + ":" + System.getenv("PATH"));
		pb.environment().put("SNIFF_LOG", pHome.resolve("sniff.log").toString());
		Process process = pb.start();
		String out = new String(process.getInputStream().readAllBytes());
		process.waitFor();
		return out;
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
