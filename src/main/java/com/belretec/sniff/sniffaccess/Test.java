/*
 * Runs an end-to-end check against a live session. main starts a sniff process under a session
 * name unique to the run. It then polls IAC once a second, up to 30 times, until a server named
 * sniff in that session answers, and connects SniffAccess to its port. Next it creates a project
 * from test data and opens it. Every file that is not a .proj file is removed and then added back.
 * Finally it checks whether the project reports as open, closes it and quits the session. The
 * static helpers forward to the shared gSniffAccess with the fixed working environment gWePath.
 */
package com.belretec.sniff.sniffaccess;

import com.belretec.sniff.util.Tracer;

import java.util.Vector;

/**************************************************
 **	Test
 ***************************************************/
public class Test
{
	/**
	 * Stays null until a session answers in main; each helper dereferences it, so none may run
	 * before that.
	 */
	private static SniffAccess gSniffAccess = null;
	/**
	 * The timestamp suffix gives each run its own session name, and so its own lock directory.
	 */
	private static String gSession = "Test_" + System.currentTimeMillis();
	private static WorkingEnvPath gWePath = new WorkingEnvPath("/testdata-rep/sniffaccess_test", "DEFAULT");
	/**
	 * One instance is reused for every project, and createProject overwrites only ProjectName, so
	 * the template set in main carries over to later projects.
	 */
	private static GenProjectAttributes gAttr = new GenProjectAttributes();
    private static int nrProj = 0;
    
	public static void status()
    {
        gSniffAccess.status();
    }
	
    public static void quit()
    {
        gSniffAccess.quit();
    }
	
    /**
     * Names projects test0, test1 and so on from the counter, which advances before the remote
     * call and so also when creation fails.
     */
    public static String createProject(String pDir)
    {
		Tracer.trace("Test", "test" + nrProj);
        gAttr.setProjectName("test" + nrProj);
		System.out.println(gAttr.toString());
        nrProj++;
        return gSniffAccess.createProject(pDir, gWePath, gAttr);
    }
	
	public static ProjectPath addSubProject(String pRootProjectName, String pSubProject)
	{
		return gSniffAccess.addSubProject(pRootProjectName, pSubProject, gWePath);
	}
	
    public static ProjectPath openProject(String pProject)
    {
        return gSniffAccess.openProject(pProject, gWePath);
    }
    
    public static ProjectPath getOpenProject(String pProject)
    {
        return gSniffAccess.getOpenProject(pProject, gWePath);
    }
    
    public static boolean projectOpen(String pProject)
    {
        return gSniffAccess.projectOpen(pProject, gWePath);
    }
    
    public static void closeProject(ProjectPath pProject)
    {
        gSniffAccess.closeProject(pProject);
    }
    
	public static ProjectPath openProjectWithoutGUI(String pProject)
	{
		return gSniffAccess.openProjectWithoutGUI(pProject, gWePath);
	}
	
	public static void closeProjectWithoutGUI(ProjectPath pPath)
	{
		gSniffAccess.closeProjectWithoutGUI(pPath);
	}
	
    public static ProjectItemPath addFile(ProjectPath pProject, String pFile)
    {
        return gSniffAccess.addFile(pProject, pFile);
    }
    
	public static ProjectItemPath removeFile(ProjectPath pProject, ProjectItemPath pFile)
	{
		return gSniffAccess.removeFile(pProject, pFile);
	}
	
	public static void save(ProjectPath pProject)
	{
		gSniffAccess.save(pProject);
	}
	
	public static void setCurrentWE()
	{
		gSniffAccess.setCurrentWE(gWePath);
	}
	
    public static void checkOutFile(ProjectItemPath pFile, String pConfiguration, int pChecked)
    {
    }
    
    public static void checkOut(ProjectItemPathArray pFiles, String pConfiguration, int pChecked)
    {
    }
    
    public static void checkInFile(ProjectItemPath pFile, boolean pUnlock, String pDirectory, String pConfiguration, String pVersion, String pInitial, String pComment, boolean pReadOnly)
    {
    }
    
    public static void checkIn(ProjectItemPathArray pFiles, boolean pUnlock, String pDirectory, String pConfiguration, String pVersion, String pInitial, String pComment, boolean pReadOnly)
    {
    }
    
    public static void lockFile(ProjectItemPath pFile, String pComment)
    {
    }
    
    public static void lock(ProjectItemPathArray pFiles, String pComment)
    {
    }
    
    public static void unlockFile(ProjectItemPath pFile, String pComment)
    {
    }
    
    public static void unlock(ProjectItemPathArray pFiles, String pComment)
    {
    }
    
    public static void getSymbolsFromName(ProjectPath pProject, String pSearchString)
    {
    }
    
    public static void getClassesFromName(ProjectPath pProject, String pSearchString)
    {
    }
    
    public static void showSymbolInEditor(ProjectPath pProject, String pSymbol)
    {
        gSniffAccess.showSymbolInEditor(pProject, pSymbol);
    }
    
    public static void showFileInEditor(String pFile)
    {
        gSniffAccess.showFileInEditor(pFile);
    }
    
    public static void showInHierarchyBrowser(ProjectPath pProject, String pSymbol)
    {
        gSniffAccess.showInHierarchyBrowser(pProject, pSymbol);
    }
    
    public static void showClassRelatives(ProjectPath pProject, String pClass)
    {
        gSniffAccess.showClassRelatives(pProject, pClass);
    }
    
	public static void showInClassBrowser(ProjectPath pProject,
										String pClass)
	{
		gSniffAccess.showInClassBrowser(pProject, pClass);
	}

	public static void retrieveSymbol(String pSymbol)
	{
		gSniffAccess.retrieveSymbol(pSymbol);
	}
	
    public static void showTool(String pTool)
    {
    }
    
    public static void updateFile(ProjectItemPath pFile)
    {
        gSniffAccess.updateFile(pFile);
    }
    
	public static void updateFiles(ProjectItemPathArray pFiles)
	{
		gSniffAccess.updateFiles(pFiles);
	}
	
	public static void getFileAttributes(ProjectItemPath pFile)
	{
		gSniffAccess.getFileAttributes(pFile);
	}
	
	public static Vector getFiles(ProjectPath pProject)
	{
		return gSniffAccess.getFiles(pProject);
	}
	
    public static void main(String[] args) throws Exception
    {
    	System.getProperties().list(System.out);
    	// The merged output is discarded, and start returns at once without waiting for the
    	// session to come up.
    	new ProcessBuilder("sniff", "-s", gSession).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
    	
    	IAC iac = new IAC();
    	// Each lookup follows a one-second sleep, so the first check comes after a second and the
    	// loop gives up after about thirty.
    	for (int i = 0; i < 30; i++)
	    {
    		Tracer.trace("Test", "Waiting for upcoming SNiFF+ session");
    		try
    		{
    			Thread.sleep(1000);
    		}
    		catch (Exception e)
    		{
    			e.printStackTrace();
    		}
	    	// Naming both session and server skips directory listing, so before the session writes
	    	// its lock file this yields an empty Vector rather than null.
	    	Vector v = iac.lookup(gSession, "sniff");
	    	if (v != null && v.size() > 0)
	    	{
	    		// A fixed session and server name point to one lock file, so at most one port can
	    		// be in the result.
	    		int port = ((Integer)v.elementAt(0)).intValue();
	    		Tracer.trace("Test", "Session found on port: " + port);
		    	gSniffAccess = new SniffAccess("localhost", port);
		    	break;
	    	}
    	}
    	if (gSniffAccess == null)
    	{
    		Tracer.trace("Test", "SniffAccess: No running sniff found!");
    		// Exits with status 0 when no session answered within the polling window.
    		System.exit(0);
    	}
    	Tracer.trace("Test", "Starting the tests");
    	
        Tracer.trace("Test", "Create a project");
    	gAttr.setTemplate("TornadoBrowseOnly_nobuild.ptmpl");
    	// The data directory comes from the test.root system property; the returned project text
    	// is what openProject takes to produce a ProjectPath.
    	String p = createProject(System.getProperty("test.root") + "/testdata/data/sniffaccess_test/complex");
    	Tracer.trace("Test", "Open the newly created project");
    	ProjectPath proj = openProject(p);
        if (proj != null)
        {
            Tracer.trace("Test", "Get all files from project");
            // Each entry is a ProjectItemPath in string form, turned back into an object below by
            // the ProjectItemPath string constructor.
            Vector files = getFiles(proj);
			for (int i = 0; files != null && i < files.size(); i++)
            {
                String file = (String)files.elementAt(i);
                ProjectItemPath pip = new ProjectItemPath(file);
                // Items whose file contains ".proj" are skipped so the project description files are
                // neither removed nor added again.
                if (pip.getFile().indexOf(".proj") != -1)
                {
                    continue;
                }
                // A failure on one file is printed and the loop moves on to the next file.
                try
                {		
                    Tracer.trace("Test", "Remove File");
                    gSniffAccess.removeFile(proj, pip);
                }
				catch (Exception e)
				{
					Tracer.trace("Test", "Remove Files not working");
                    e.printStackTrace();
				}
            }
            Tracer.trace("Test", "All files removed");
    		// Reuses the list fetched before removal, so the same files, given by file name alone,
    		// are added back.
    		for (int i = 0; files != null && i < files.size(); i++)
            {
                String file = (String)files.elementAt(i);
                ProjectItemPath pip = new ProjectItemPath(file);
                if (pip.getFile().indexOf(".proj") != -1)
                {
                    continue;
                }
                try
                {		
                    Tracer.trace("Test", "Add file");
                    gSniffAccess.addFile(proj, pip.getFile());
                }
				catch (Exception e)
				{
					Tracer.trace("Test", "Add Files not working");
                    e.printStackTrace();
				}
            }
		    Tracer.trace("Test", "All files added again");
	    	Tracer.trace("Test", "project opened?");
            // The answer is only traced, so false does not stop the run.
            if (projectOpen(p))
            {
            	Tracer.trace("Test", "yes!");
            }
            else
            {
            	Tracer.trace("Test", "no");
            }
		    Tracer.trace("Test", "get open project");
            Tracer.trace("Test", getOpenProject(p).toString());
		    Tracer.trace("Test", "Close Project");
			closeProject(proj);
        }
    	// quit ends the session, so it must come after closing the project; it also ends the
    	// session when the project could not be opened.
    	quit();
    	
	    Tracer.trace("Test", "All tests finished!");
    }
}
