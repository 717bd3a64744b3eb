/*
 * Stand-in for Tornado's project facility (the host program that loads the plug-in), with the
 * members that this project calls and no more.
 */
package com.belretec.tornado.project.utils;

import java.io.File;

/**
 * A file of a project, always held by its absolute, normalised path, so that the same file is
 * equal wherever it is listed.
 */
public class ExtendedFile extends File
{
	public ExtendedFile(String pPath)
	{
		super(new File(pPath).getAbsoluteFile().toPath().normalize().toString());
	}
}
