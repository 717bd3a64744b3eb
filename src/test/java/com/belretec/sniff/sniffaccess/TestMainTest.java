/*
 * Runs the class com.belretec.sniff.sniffaccess.Test in its own JVM against a copy of the test
 * data, then checks both what it printed and the session log it left. The log counts show that
 * each of the six removed files was added back and that no call returned false.
 */
package com.belretec.sniff.sniffaccess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretec.sniff.StandIn;
import com.belretec.sniff.util.Tracer;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TestMainTest
{
	@TempDir
	Path fRoot;

	@Test
	void scenarioRunsEveryStepAgainstALaunchedSession() throws Exception
	{
		StandIn.copy("testdata/data/sniffaccess_test", fRoot.resolve("testdata/data/sniffaccess_test"));
		String ini = "";
		// Only the ON and Test groups are set to 1, so the output holds the Test traces the
		// assertions look for.
		for (int i = 0; i < Tracer.keys.length; i++)
			ini += Tracer.keys[i] + (Tracer.keys[i].equals("ON") || Tracer.keys[i].equals("Test") ? " 1\n" : " 0\n");
		Files.writeString(fRoot.resolve(".javaTracer.ini"), ini);
		String out = StandIn.run(fRoot, "-Dtest.root=" + fRoot, "com.belretec.sniff.sniffaccess.Test");
		assertTrue(out.contains("Test: All tests finished!"), out);
		assertTrue(out.contains("Test: yes!"), out);
		assertFalse(out.contains("Exception"), out);
		Path log = fRoot.resolve("sniff.log");
		// The session may still be writing after the JVM ends, so this waits up to 50 × 100 ms for
		// the Quit call.
		for (int i = 0; i < 50 && !Files.readString(log).contains("@call [Quit]"); i++)
			Thread.sleep(100);
		String session = Files.readString(log);
		assertTrue(session.contains("PR CreateProject [" + fRoot + "/testdata/data/sniffaccess_test/complex"), session);
		// Splitting on a marker gives one more piece than its occurrences: "aXbXc" split on "X"
		// gives 3 pieces, 2 occurrences.
		assertEquals(6, session.split("PR RemoveFile").length - 1, session);
		assertEquals(6, session.split("PR AddFile").length - 1, session);
		assertFalse(session.contains("-> [false"), session);
		assertTrue(session.contains("TANSVC call [CloseProject] -> [true"), session);
		assertTrue(session.contains("TANSVC @call [Quit] -> [true"), session);
	}
}
