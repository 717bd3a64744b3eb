/*
 * Stand-in for Tornado's project facility (the host program that loads the plug-in), with the
 * members that this project calls and no more.
 */
package com.belretec.tornado.project.project.framework;

import com.belretec.tornado.project.utils.ExtendedFile;

/**
 * A source file selected in the project browser; toString() is its path.
 */
public class SourceFile extends ExtendedFile
{
	public SourceFile(String pPath)
	{
		super(pPath);
	}
}
