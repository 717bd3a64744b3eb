/*
 * Lazily creates one shared instance. On Windows with os.version 5.0 or higher it loads the native
 * ontop library and forwards onTop calls to it; on other systems onTop returns true without a
 * native call.
 */
package com.belretec.sniff.sniffaccess;

import com.belretec.sniff.util.Tracer;

/**************************************************
 **	OnTop
 ***************************************************/
public class OnTop
{
	private static OnTop fInstance = null;
	private boolean fWin2k = false;

	protected native static boolean onTopImpl(int pHandle);

	public boolean onTop(int pHandle)
	{
		if (fWin2k)
		{
			return onTopImpl(pHandle);
		}
		else
		{
			return true;
		}
	}

	/**
	 * fInstance is assigned before the library loads and fWin2k only after, so if loadLibrary
	 * throws, later calls get an instance whose onTop simply returns true.
	 */
	public static OnTop getInstance()
	{
		if (fInstance == null)
		{
			fInstance = new OnTop();
			String os = System.getProperties().getProperty("os.name");
			String version = System.getProperties().getProperty("os.version");
			// Only Windows with os.version 5.0 or higher, e.g. "Windows 2000" 5.0 or "Windows XP"
			// 5.1, loads the native library.
			if ((os.startsWith("Windows"))
					&& ((Float.valueOf(version).floatValue()) >= 5.0))
			{
				Tracer.trace("SniffAccess", "Load library ontop...");
				System.loadLibrary("ontop");
				fInstance.fWin2k = true;
			}
		}
		return fInstance;
	}
}
