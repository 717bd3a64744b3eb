/*
 * Checks that the three path strings parse and print back unchanged: a ProjectItemPath string
 * carries a ProjectPath string after the file, and that carries a WorkingEnvPath string after the
 * root. Parsed and constructed paths with the same parts compare equal, and changing one part
 * breaks equality.
 */
package com.belretec.sniff.sniffaccess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

class PathsTest
{
	private static final String WEP = "WEP#/testdata-rep/sniffaccess_test|DEFAULT";
	private static final String PP = "PP#/w/src/a/x.proj|/w/root.proj#" + WEP;
	private static final String PIP = "PIP#util/log.c#" + PP;

	@Test
	void pathStringsRoundTrip()
	{
		ProjectItemPath pip = new ProjectItemPath(PIP);
		assertEquals(PIP, pip.toString());
		assertEquals("util/log.c", pip.getFile());
		assertEquals(PP, pip.getProjectPath().toString());
		// The project directory is the project file's path without the file name, keeping the
		// trailing '/'.
		assertEquals("/w/src/a/", pip.getProjectPath().getProjectDir());
		assertEquals(new WorkingEnvPath("/testdata-rep/sniffaccess_test", "DEFAULT"), pip.getProjectPath().getWePath());
		assertEquals(WEP, new WorkingEnvPath(WEP).toString());
		assertEquals(pip, new ProjectItemPath("util/log.c", new ProjectPath("/w/src/a/x.proj", "/w/root.proj", new WorkingEnvPath(WEP))));
	}

	@Test
	void pathsDifferInAnyPart()
	{
		assertNotEquals(new WorkingEnvPath("/a", "DEFAULT"), new WorkingEnvPath("/a", "Release"));
		assertNotEquals(new ProjectPath(PP), new ProjectPath("PP#/w/src/a/x.proj|/w/other.proj#" + WEP));
		assertNotEquals(new ProjectItemPath(PIP), new ProjectItemPath("PIP#util/log.h#" + PP));
		// Two ProjectPaths from the no-argument constructor are equal.
		assertEquals(new ProjectPath(), new ProjectPath());
		// A null working environment is enough to make otherwise matching project paths unequal.
		assertNotEquals(new ProjectPath("/w/src/a/x.proj", "/w/root.proj", null), new ProjectPath(PP));
	}
}
