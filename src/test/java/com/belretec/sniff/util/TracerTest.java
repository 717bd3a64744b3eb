/*
 * Runs IAC and Tracer in their own JVMs with user.home at a temporary directory and checks how
 * .javaTracer.ini switches trace groups. ini() writes ON and ALL first, then every other key from
 * Tracer.keys with 0 except IAC. A file Tracer cannot read is rewritten with every group off.
 */
package com.belretec.sniff.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretec.sniff.StandIn;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TracerTest
{
	@TempDir
	Path fHome;

	private String ini(String pOn, String pAll, String pIac)
	{
		String ini = "ON " + pOn + "\nALL " + pAll + "\n";
		// Starts at 2 because ON and ALL were written above.
		for (int i = 2; i < Tracer.keys.length; i++)
			ini += Tracer.keys[i] + " " + (Tracer.keys[i].equals("IAC") ? pIac : "0") + "\n";
		return ini;
	}

	/** IAC traces its lock directory under the group IAC. */
	private String traceOfIac(String pIni) throws Exception
	{
		Files.writeString(fHome.resolve(".javaTracer.ini"), pIni);
		return StandIn.run(fHome, "-Dtemp.dir=" + fHome, "com.belretec.sniff.sniffaccess.IAC");
	}

	@Test
	void mainWritesIniWithEveryGroupOff() throws Exception
	{
		String out = StandIn.run(fHome, "com.belretec.sniff.util.Tracer");
		assertTrue(out.contains("ON=false"));
		// The file Tracer writes separates key and value with a tab, not a space.
		assertEquals(ini("0", "0", "0").replace(' ', '\t'), Files.readString(fHome.resolve(".javaTracer.ini")));
	}

	@Test
	void groupsAreSwitchedByIni() throws Exception
	{
		assertTrue(traceOfIac(ini("1", "0", "1")).contains("IAC: IACDIR: " + fHome + "/.sniffdir4/"));
		assertFalse(traceOfIac(ini("1", "0", "0")).contains("IACDIR"));
		// ALL switches on every group, ON is the master switch
		assertTrue(traceOfIac(ini("1", "1", "0")).contains("IAC: IACDIR"));
		// With ON at 0, nothing is traced even when ALL and IAC are 1.
		assertFalse(traceOfIac(ini("0", "1", "1")).contains("IACDIR"));
		// any value but 1 is off
		assertFalse(traceOfIac(ini("yes", "0", "1")).contains("IACDIR"));
	}

	@Test
	void shortIniIsRewrittenWithEveryGroupOff() throws Exception
	{
		// An ini with only two groups fails to read; tracing stays off and the file is replaced.
		String out = traceOfIac("ON 1\nIAC 1\n");
		assertTrue(out.contains("Failed to read .ini file"));
		assertFalse(out.contains("IACDIR"));
		assertEquals(ini("0", "0", "0").replace(' ', '\t'), Files.readString(fHome.resolve(".javaTracer.ini")));
	}
}
