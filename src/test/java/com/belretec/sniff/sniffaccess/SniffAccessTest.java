/*
 * Exercises SniffAccess against one session started by StandIn for the whole class, on a copy of
 * the "complex" test data in a temporary directory. The tests share that session, so they restore
 * what they change and close the projects they open. Calls with no result are checked through the
 * session's status string, whose "raised=N" count is read by raised(). create() makes projects
 * over the copied directory, and its return value is the project file path later used as the
 * project name.
 */
package com.belretec.sniff.sniffaccess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretec.sniff.StandIn;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SniffAccessTest
{
	/**
	 * The working environment every project here is created in; "private" is found nested under
	 * it.
	 */
	private static final WorkingEnvPath WE = new WorkingEnvPath("/testdata-rep/sniffaccess_test", "DEFAULT");

	@TempDir
	static Path fDir;
	private static StandIn fSession;
	private static SniffAccess sa;

	@BeforeAll
	static void start() throws Exception
	{
		StandIn.copy("testdata/data/sniffaccess_test/complex", fDir);
		// The time in the session name keeps one run's IAC entry apart from another's.
		fSession = new StandIn("access_" + System.currentTimeMillis());
		sa = fSession.fAccess;
	}

	@AfterAll
	static void stop()
	{
		fSession.stop();
	}

	/**
	 * Takes the number after "raised=" in the status, so "running ... raised=3" gives 3; with no
	 * match, m.group throws IllegalStateException.
	 */
	private static int raised(SniffAccess pAccess)
	{
		Matcher m = Pattern.compile("raised=(\\d+)").matcher(pAccess.status());
		m.find();
		return Integer.parseInt(m.group(1));
	}

	/**
	 * pNotRecursive goes into the attributes; the result is the new project's file path, or null
	 * on failure.
	 */
	private static String create(String pName, boolean pNotRecursive)
	{
		GenProjectAttributes attrs = new GenProjectAttributes();
		attrs.setProjectName(pName);
		attrs.setNotRecursive(pNotRecursive);
		return sa.createProject(fDir.toString(), WE, attrs);
	}

	@Test
	void iacFindsLiveSessionsAndSkipsDeadOnes() throws Exception
	{
		// Binding port 0 and closing the socket yields a port with nothing listening.
		ServerSocket socket = new ServerSocket(0);
		int deadPort = socket.getLocalPort();
		socket.close();
		// A lock entry for a session that is gone: a "sniff" file under the IAC directory holding
		// only that port.
		File dead = new File("/tmp/.sniffdir4/" + System.getProperty("user.name") + "/IAC/dead_" + System.nanoTime() + "/sniff");
		dead.getParentFile().mkdirs();
		Files.writeString(dead.toPath(), deadPort + "\n");
		try
		{
			assertEquals(List.of(fSession.fPort), new IAC().lookup(fSession.fName, "sniff"));
			// Looking up by name drops the entry because its port refuses connections.
			assertTrue(new IAC().lookup(dead.getParentFile().getName(), "sniff").isEmpty());
			Vector all = new IAC().lookup();
			assertTrue(all.contains(fSession.fPort));
			assertFalse(all.contains(deadPort));
			// IAC finds its directory through temp.dir, so a directory that does not exist yet
			// gives no sessions.
			System.setProperty("temp.dir", fDir.resolve("no-session-yet").toString());
			assertTrue(new IAC().lookup().isEmpty());
		}
		finally
		{
			// Restored in finally because the system property outlives the test.
			System.setProperty("temp.dir", "/tmp");
			dead.delete();
			dead.getParentFile().delete();
		}
	}

	@Test
	void mainConnectsByPortAndLicenceIsRefused() throws Exception
	{
		int before = raised(sa);
		// main takes the port as a string argument.
		SniffAccess.main(new String[] { "" + fSession.fPort });
		// checkLicense raises the session by broadcast, then main raises it once more
		assertEquals(before + 2, raised(sa));
		assertTrue(sa.status().startsWith("running"));
		assertEquals(fSession.fProcess.pid(), sa.getPid());
		assertFalse(sa.checkLicense("any key"));
	}

	@Test
	void failedCallsGiveErrorNullOrFalse() throws Exception
	{
		// Closing the socket before any call makes every call below fail to connect.
		ServerSocket socket = new ServerSocket(0);
		SniffAccess none = new SniffAccess("localhost", socket.getLocalPort());
		socket.close();
		// Failed calls give "ERROR" for status, 0 for the pid, null for lists and false for
		// checks.
		assertEquals("ERROR", none.status());
		assertEquals(0, none.getPid());
		assertNull(none.getWorkingEnvs());
		assertFalse(none.projectOpen("x.proj", WE));
		// With a live session, a missing directory or project file still gives null.
		assertNull(sa.createProject(fDir.resolve("missing").toString(), WE, new GenProjectAttributes()));
		assertNull(sa.openProjectWithoutGUI(fDir.resolve("missing.proj").toString(), WE));
	}

	@Test
	void modesAndPreferences()
	{
		// Both modes show in the status; they are set back because the session is shared.
		sa.setInteractiveMode(false);
		sa.setSilentMode(true);
		assertTrue(sa.status().contains("interactive=false, silent=true"));
		sa.setInteractiveMode(true);
		sa.setSilentMode(false);
		assertEquals(Boolean.FALSE, sa.getPreferences("3rdPartyIntegrations").get("TornadoSniffPro"));
		Hashtable pot = new Hashtable();
		pot.put("Editor", "vi");
		sa.setPreferences("Editing", WE.toString(), pot);
		// The preferences read back equal the table that was set; an unknown type gives null.
		assertEquals(pot, sa.getPreferences("Editing"));
		assertNull(sa.getPreferences("NoSuchType"));
	}

	@Test
	void workingEnvironmentTree()
	{
		Vector roots = sa.getWorkingEnvs();
		// The first root is a repository whose first child has one organisation; the second root
		// is the "Release" configuration.
		WorkingEnvRepository repository = (WorkingEnvRepository)roots.elementAt(0);
		assertEquals("RCS", repository.getVCTool());
		assertEquals(1, ((AbstractWorkingEnv)repository.getChilds().elementAt(0)).getOrganisations().size());
		assertEquals("Release", ((WorkingEnvConfiguration)roots.elementAt(1)).getConfiguration());
		WorkingEnvSource nested = sa.findWorkingEnvSource("private");
		assertEquals(new WorkingEnvPath("/testdata-rep/sniffaccess_test/private", "DEFAULT"), nested.getWePath());
		// Looking up by id and by name give the same path.
		assertEquals(sa.getWorkingEnvPathOfId(nested.getId()), sa.findWorkingEnvPath("private"));
		// a configuration's path segment is its configuration name
		assertEquals(new WorkingEnvPath("/Release/tornado", "DEFAULT"), sa.findWorkingEnvPath("tornado"));
		// only sources are found by name
		assertNull(sa.findWorkingEnvPath("testdata-rep"));
		assertNull(sa.getWorkingEnvPathOfId(999));
	}

	@Test
	void projectsAreOpenedLinkedAndClosed() throws Exception
	{
		// The parent is created recursive and the sub project not recursive.
		String parent = create("parent", false);
		String sub = create("sub", true);
		ProjectPath pp = sa.openProjectWithoutGUI(parent, WE);
		assertTrue(sa.projectOpen(parent, WE));
		assertEquals(pp, sa.getOpenProject(parent, WE));
		sa.closeProjectWithoutGUI(pp);
		assertFalse(sa.projectOpen(parent, WE));
		assertNull(sa.getOpenProject(parent, WE));

		// addSubProject works on the closed parent and leaves it closed after saving the link into
		// its file.
		ProjectPath subPath = sa.addSubProject(parent, sub, WE);
		assertEquals(sub, subPath.getProject());
		assertEquals(parent, subPath.getRoot());
		// added, saved and closed again
		assertTrue(Files.readString(Path.of(parent)).contains("SubProject=" + sub));
		assertFalse(sa.projectOpen(parent, WE));

		// The parent is opened with the GUI call, the sub project on its own without it; only the
		// parent is listed as a root.
		pp = sa.openProject(parent, WE);
		ProjectPath open = sa.openProjectWithoutGUI(sub, WE);
		Vector roots = sa.getAllRootProjects().getVector();
		assertTrue(roots.contains(pp.toString()));
		assertFalse(roots.contains(open.toString()));

		Hashtable targets = new Hashtable();
		targets.put("parent.out", new Hashtable());
		// Attributes are nested tables; save writes them to the project file in their text form,
		// "{parent.out={}}" here.
		sa.setProjectAttributes(pp, "Targets", targets);
		assertEquals(targets, sa.getProjectAttributes(pp, "Targets"));
		// An attribute never set reads as null.
		assertNull(sa.getProjectAttributes(pp, "NeverSet"));
		sa.save(pp);
		assertTrue(Files.readString(Path.of(parent)).contains("Attribute.Targets={parent.out={}}"));

		sa.closeProject(pp);
		sa.closeProjectWithoutGUI(open);
		assertFalse(sa.projectOpen(parent, WE));
	}

	@Test
	void filesAreAddedRemovedAndRead() throws Exception
	{
		ProjectPath pp = sa.openProjectWithoutGUI(create("files", false), WE);
		Vector files = sa.getFiles(pp);
		// The seven files include the project description file itself.
		assertEquals(7, files.size());
		ProjectItemPath pdf = sa.getProjectItemPathOfPDF(pp);
		assertEquals("files.proj", pdf.getFile());
		assertTrue(files.contains(pdf.toString()));

		// Removing returns the removed item and writes the project file at once, with no save
		// call.
		ProjectItemPath log = sa.removeFile(pp, new ProjectItemPath("util/log.c", pp));
		assertEquals("util/log.c", log.getFile());
		assertFalse(sa.getFiles(pp).contains(log.toString()));
		assertFalse(Files.readString(fDir.resolve("files.proj")).contains("util/log.c"));
		assertEquals(log, sa.addFile(pp, "util/log.c"));
		// A file that does not exist cannot be added and gives null.
		assertNull(sa.addFile(pp, "missing.c"));

		Files.writeString(fDir.resolve("notes.txt"), "one");
		ProjectItemPath notes = sa.addFile(pp, fDir.resolve("notes.txt").toString());
		// Size is the byte count: "one" gives 3, and after rewriting to "three" and updateFile it
		// gives 5.
		assertEquals(3, sa.getFileAttributes(notes).get("Size"));
		Files.writeString(fDir.resolve("notes.txt"), "three");
		sa.updateFile(notes);
		assertEquals(5, sa.getFileAttributes(notes).get("Size"));
		sa.closeProjectWithoutGUI(pp);
	}

	@Test
	void versionControlShowsInFileAttributes()
	{
		ProjectPath pp = sa.openProjectWithoutGUI(create("cm", true), WE);
		ProjectItemPath pip = new ProjectItemPath("main.cpp", pp);
		// The three lock constants show up as the Lock attribute values NoLock, Concurrent and
		// Exclusive.
		sa.checkOutFile(pip, "fix", SniffAccess.NOLOCK);
		assertEquals("NoLock", sa.getFileAttributes(pip).get("Lock"));
		sa.checkOutFile(pip, "fix", SniffAccess.CONCURRENT);
		assertEquals("Concurrent", sa.getFileAttributes(pip).get("Lock"));
		sa.checkOutFile(pip, "fix", SniffAccess.EXCLUSIVE);
		assertEquals("Exclusive", sa.getFileAttributes(pip).get("Lock"));

		// With the last argument false the lock stays Exclusive; the comment and state arguments
		// become the Comment and State attributes.
		sa.checkInFile(pip, false, "", "", "", "fixed", "Released", false);
		Hashtable attrs = sa.getFileAttributes(pip);
		assertEquals("1.2", attrs.get("Version"));
		assertEquals("Released", attrs.get("State"));
		assertEquals("fixed", attrs.get("Comment"));
		assertEquals("Exclusive", attrs.get("Lock"));
		// With the last argument true, checking in drops the lock to "None".
		sa.checkInFile(pip, false, "", "", "", "unlocked", "Released", true);
		assertEquals("None", sa.getFileAttributes(pip).get("Lock"));

		sa.lockFile(pip, "mine");
		assertEquals("Exclusive", sa.getFileAttributes(pip).get("Lock"));
		// unlockFile releases the lock even with a different text than lockFile got.
		sa.unlockFile(pip, "yours");
		assertEquals("None", sa.getFileAttributes(pip).get("Lock"));
		sa.closeProjectWithoutGUI(pp);
	}

	@Test
	void sourceNavigationSearchesOpenProjects()
	{
		// The project is opened with the GUI call; symbol and class queries then answer from it.
		ProjectPath pp = sa.openProject(create("nav", false), WE);
		assertEquals(3, sa.getSymbolsFromName(pp, "log_value").size());
		Hashtable circle = (Hashtable)sa.getClassesFromName(pp, "Circle").elementAt(0);
		assertEquals(fDir.resolve("circle.h").toString(), circle.get("File"));
		assertEquals(6, circle.get("Line"));
		assertTrue(sa.showSymbolInEditor(pp, "log_value"));
		assertTrue(sa.showInHierarchyBrowser(pp, "Circle"));
		sa.showClassRelatives(pp, "Shape");
		assertTrue(sa.showInClassBrowser(pp, "Shape"));
		assertFalse(sa.showInClassBrowser(pp, "NoSuchClass"));
		// These calls return nothing, so their effect is checked in the status below.
		sa.retrieveSymbol("area()");
		sa.showFileInEditor(fDir.resolve("circle.cpp").toString());
		String status = sa.status();
		assertTrue(status.contains("NavigateToSymbol={"));
		assertTrue(status.contains("LoadClassInHierarchy={"));
		assertTrue(status.contains("LoadClassRelatives={"));
		assertTrue(status.contains("main.cpp:7: \tlog_value(\"area\", circle.area());"));
		assertTrue(status.contains("SourceEditor=" + fDir.resolve("circle.cpp")));
		sa.closeProject(pp);
	}

	@Test
	void sessionControl() throws Exception
	{
		// A second session, so that a broadcast from it can be seen raising both sessions.
		StandIn other = new StandIn("control_" + System.currentTimeMillis());
		Vector scripts = new Vector();
		scripts.addElement("print('hello')");
		other.fAccess.execPython(scripts);
		assertTrue(other.fAccess.status().contains("scripts=[print('hello')]"));
		int before = raised(sa);
		// a broadcast raises every session
		other.fAccess.bringOnTop(true);
		assertEquals(1, raised(other.fAccess));
		assertEquals(before + 1, raised(sa));
		// quit ends the process within ten seconds and removes its IAC entry.
		other.fAccess.quit();
		assertTrue(other.fProcess.waitFor(10, TimeUnit.SECONDS));
		assertTrue(new IAC().lookup(other.fName, "sniff").isEmpty());
	}
}
