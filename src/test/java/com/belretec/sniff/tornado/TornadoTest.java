/*
 * Runs SniffProxy, the project plugin and TornadoMenu through TornadoHost against sessions started
 * by StandIn. Most tests hand SniffProxy an existing session through the SNIFF4_PORT property and
 * set the TornadoSniffPro preference, which decides pro mode for generated projects and whether
 * terminate quits the session. generate() copies the example workspace, applies edits, sets the
 * properties the menu reads and loads TornadoMenu; lines() reads back the generated .proj files.
 * After each test the proxy is terminated and the port property cleared.
 */
package com.belretec.sniff.tornado;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretec.sniff.StandIn;
import com.belretec.sniff.sniffaccess.GenProjectAttributes;
import com.belretec.sniff.sniffaccess.SniffAccess;
import com.belretec.sniff.sniffaccess.WorkingEnvPath;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import stubs.TornadoHost;

/**
 * The plug-ins as the Tornado host stand-in joins them, against the session stand-in.
 */
@Timeout(120)
class TornadoTest
{
	/**
	 * The configuration path that findWorkingEnvPath("tornado") gives.
	 */
	private static final WorkingEnvPath WE = new WorkingEnvPath("/Release/tornado", "DEFAULT");

	@TempDir
	Path fDir;
	private StandIn fSession;

	@AfterEach
	void terminate()
	{
		SniffProxy.terminate();
		// Cleared so that the next test does not connect to this test's session.
		System.clearProperty("SNIFF4_PORT");
		if (fSession != null)
			fSession.stop();
	}

	/** A running session that SniffProxy reuses through SNIFF4_PORT. */
	private SniffAccess session(boolean pPro) throws Exception
	{
		fSession = new StandIn("tornado_test_" + System.currentTimeMillis());
		// SniffProxy connects to this port instead of launching its own session.
		System.setProperty("SNIFF4_PORT", "" + fSession.fPort);
		Hashtable pot = new Hashtable();
		pot.put("TornadoSniffPro", Boolean.valueOf(pPro));
		fSession.fAccess.setPreferences("3rdPartyIntegrations", WE.toString(), pot);
		return fSession.fAccess;
	}

	@Test
	void proxyLaunchesSessionThroughWrapperAndTerminateQuitsIt() throws Exception
	{
		// a wrapper that prints more than a pipe holds before it starts the session
		Path wrapper = fDir.resolve("sniff_wrapper.sh");
		// The proxy must still connect although the wrapper first writes 200000 bytes.
		Files.writeString(wrapper, "#!/bin/sh\nhead -c 200000 /dev/zero | tr '\\0' x\nexec " + new File("stubs/bin/sniff_wrapper.sh").getAbsolutePath() + " \"$@\"\n");
		wrapper.toFile().setExecutable(true);
		// The wrapper above sits in fDir, which is given as wind.bin.
		System.setProperty("wind.bin", fDir.toString());
		SniffProxy proxy = SniffProxy.getInstance();
		assertTrue(SniffProxy.isRunning());
		assertTrue(proxy.getSniffAccess().status().startsWith("running"));
		SniffProxy.terminate();
		// waitFor returns once the launched session has quit, so its status is then "ERROR".
		proxy.waitFor();
		assertFalse(SniffProxy.isRunning());
		assertEquals("ERROR", proxy.getSniffAccess().status());
	}

	@Test
	void proxyReusesSessionOfGivenPort() throws Exception
	{
		session(false);
		SniffProxy proxy = SniffProxy.getInstance();
		assertEquals(fSession.fProcess.pid(), proxy.getSniffAccess().getPid());
		// getInstance hands back the same proxy on a second call.
		assertSame(proxy, SniffProxy.getInstance());
	}

	@Test
	void terminateKeepsSessionThatTornadoSniffProOwns() throws Exception
	{
		// With TornadoSniffPro true, terminate drops the proxy but the session keeps running.
		SniffAccess sa = session(true);
		SniffProxy.getInstance();
		SniffProxy.terminate();
		assertFalse(SniffProxy.isRunning());
		assertTrue(sa.status().startsWith("running"));
	}

	@Test
	void editFileActionIsOfferedForOpenProjectsAndOpensFile() throws Exception
	{
		SniffAccess sa = session(false);
		StandIn.copy("example/workspace", fDir);
		String file = fDir.resolve("net/net.c").toString();
		TornadoHost host = new TornadoHost();
		host.load("com.belretec.sniff.tornado.SniffProjectPlugin");
		SniffProxy.getInstance();
		// Before any project holding the file is open, no action is offered.
		assertTrue(host.select(file).isEmpty());

		sa.openProject(sa.createProject(fDir.resolve("net").toString(), WE, new GenProjectAttributes()), WE);
		// Once the net project is open, the action is offered; the host shows its null separator
		// as "----".
		assertEquals(List.of("SNiFF+ Edit File", "----"), host.select(file));
		assertTrue(sa.status().contains("SourceEditor=" + file));
		// Opening the file through the action also raised the session once.
		assertTrue(sa.status().contains("raised=1"));

		SniffProxy.terminate();
		// After terminate the file's actions disappear again.
		assertTrue(host.select(file).isEmpty());
	}

	@Test
	void generateWithoutProPreferenceReturnsNoProject() throws Exception
	{
		SniffAccess sa = session(false);
		sa.setPreferences("3rdPartyIntegrations", WE.toString(), new Hashtable());
		// An empty 3rdPartyIntegrations table makes generate return "" instead of a project name.
		assertEquals("", new SniffProjectGenerator(sa, null).generate(WE));
	}

	/**
	 * Runs the project menu of TornadoMenu on a copy of the example workspace; pEdits are pairs of
	 * a file of the copy and its new content, "" to delete it.
	 */
	private Path generate(boolean pPro, String... pEdits) throws Exception
	{
		session(pPro);
		StandIn.copy("example", fDir);
		// pEdits holds pairs, so the index steps by two; an empty content deletes the file.
		for (int i = 0; i < pEdits.length; i += 2)
		{
			if (pEdits[i + 1].equals(""))
				Files.delete(fDir.resolve(pEdits[i]));
			else
				Files.writeString(fDir.resolve(pEdits[i]), pEdits[i + 1]);
		}
		System.setProperty("tornado.workspace", fDir.resolve("workspace/demo.wsp").toString());
		System.setProperty("wind.base", fDir.resolve("wind").toString());
		// TornadoMenu resolves "tornado" to WE through findWorkingEnvPath.
		System.setProperty("SNIFF4_WE", "tornado");
		new TornadoHost().load("com.belretec.sniff.tornado.TornadoMenu");
		return fDir.resolve("workspace");
	}

	/** The values of the lines of a .proj file that start with pKey. */
	private static Set lines(Path pProj, String pKey) throws Exception
	{
		// A TreeSet makes the comparisons ignore line order and duplicates.
		TreeSet values = new TreeSet();
		for (String line : Files.readAllLines(pProj))
		{
			if (line.startsWith(pKey))
				values.add(line.substring(pKey.length()));
		}
		return values;
	}

	@Test
	void menuMirrorsWorkspaceAsLinkedProjectsAndShowsIt() throws Exception
	{
		Path ws = generate(false);
		// The workspace project holds the workspace files and links the header project under wind
		// plus the system and boot projects.
		assertEquals(Set.of("demo.wsp", "Makefile"), lines(ws.resolve("demo.proj"), "File="));
		assertEquals(Set.of(fDir + "/wind/target/h/Tornado_AE_header.proj", ws + "/vxsys/vxsys.proj", ws + "/boot/boot.proj"),
			lines(ws.resolve("demo.proj"), "SubProject="));
		// A file outside the project's directory, such as shared/checksum.c, is listed by its
		// absolute path.
		assertEquals(Set.of("net.c", "net.wpj", ws + "/shared/checksum.c"), lines(ws.resolve("net/net.proj"), "File="));
		assertEquals(Set.of(ws + "/net/net.proj"), lines(ws.resolve("netdomain/netdomain.proj"), "SubProject="));
		assertEquals(Set.of(ws + "/netdomain/netdomain.proj"), lines(ws.resolve("vxsys/vxsys.proj"), "SubProject="));
		assertEquals(Set.of(ws + "/net/net.proj"), lines(ws.resolve("boot/boot.proj"), "SubProject="));
		assertEquals(Set.of("TornadoBrowseOnly_nobuild.ptmpl"), lines(ws.resolve("net/net.proj"), "Template="));
		// The generated workspace project was opened and is the first root.
		assertEquals(ws + "/demo.proj", fSession.fAccess.getAllRootProjects().get(0).getProject());
	}

	@Test
	void leftOverComponentsAndDomainsGoUnderWorkspaceProject() throws Exception
	{
		// These edits leave the domain, system and boot files without their links and delete the
		// header project, so net and netdomain end up directly under the workspace project.
		Path ws = generate(false, "workspace/netdomain/netdomain.wpj", "domain\n", "workspace/vxsys/vxsys.wpj", "system\n",
			"workspace/boot/boot.wpj", "bootapp\nusrAppInit.c\n", "wind/target/h/Tornado_AE_header.proj", "");
		assertEquals(Set.of(ws + "/vxsys/vxsys.proj", ws + "/boot/boot.proj", ws + "/net/net.proj", ws + "/netdomain/netdomain.proj"),
			lines(ws.resolve("demo.proj"), "SubProject="));
	}

	@Test
	void proModeUsesBuildTemplateBuildSupportAndTargets() throws Exception
	{
		Path ws = generate(true);
		assertEquals(Set.of("TornadoII_build.ptmpl"), lines(ws.resolve("demo.proj"), "Template="));
		// BuildSupport is true for the workspace project and false for the domain, system and boot
		// projects.
		assertEquals(Set.of("true"), lines(ws.resolve("demo.proj"), "Attribute.BuildSupport="));
		assertEquals(Set.of("false"), lines(ws.resolve("netdomain/netdomain.proj"), "Attribute.BuildSupport="));
		assertEquals(Set.of("false"), lines(ws.resolve("vxsys/vxsys.proj"), "Attribute.BuildSupport="));
		assertEquals(Set.of("false"), lines(ws.resolve("boot/boot.proj"), "Attribute.BuildSupport="));
		// The net component gets a net.out target built by the Linker.
		assertEquals(Set.of("{net.out={BuildTool=Linker}}"), lines(ws.resolve("net/net.proj"), "Attribute.Targets="));
	}
}
