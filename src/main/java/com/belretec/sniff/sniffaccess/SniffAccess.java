package com.belretec.sniff.sniffaccess;

import com.belretec.sniff.util.Tracer;

import helma.xmlrpc.XmlRpcClient;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class SniffAccess {

    private int fPort;
    private String fHostname = "";

    private XmlRpcClient fCmService;
    private XmlRpcClient fPrService;
    private XmlRpcClient fTanService;
    private XmlRpcClient fIacService;
    private XmlRpcClient fPrefService;
    private XmlRpcClient fWeService;

    /**
     * These values are what the lockType argument of checkOut and checkOutFile expects.
     */
    public static final int NOLOCK = 0;
    public static final int CONCURRENT = 1;
    public static final int EXCLUSIVE = 2;

    /**
     * Hides the no-argument constructor. An instance made through it would have no clients at all.
     */
    @SuppressWarnings("unused")
    private SniffAccess() {
        // Default constructor to hide it
    }

    public SniffAccess(String hostname, int port) {
        this.fHostname = hostname;
        this.fPort = port;

        try {
            fCmService = new XmlRpcClient(new StringBuffer("http://").append(fHostname).append(":").append(fPort).append("/CM").toString());
            fPrService = new XmlRpcClient(new StringBuffer("http://").append(fHostname).append(":").append(fPort).append("/PR").toString());
            fTanService = new XmlRpcClient(new StringBuffer("http://").append(fHostname).append(":").append(fPort).append("/TANSVC").toString());
            fIacService = new XmlRpcClient(new StringBuffer("http://").append(fHostname).append(":").append(fPort).append("/IAC").toString());
            fPrefService = new XmlRpcClient(new StringBuffer("http://").append(fHostname).append(":").append(fPort).append("/PREF").toString());
            fWeService = new XmlRpcClient(new StringBuffer("http://").append(fHostname).append(":").append(fPort).append("/WE").toString());
        } catch (IOException e) {
            Tracer.trace("SniffAccess", "Failed to initalize XMLRPC-connections to SNiFF+ session");
            e.printStackTrace();
        }
    }

    /**
     * Retrieve the status of the connected SNiFF+ session
     * 
     * @return the status of session or "ERROR" if sniff-access call failed
     */
    public String status() {
        String _status = null;

        try {
            Tracer.trace("SniffAccess", "Get status");
            // A successful result carries its value at index 1. Any exception, including a null
            // client, gives "ERROR", just as a failed return code does.
            IACResult _ret = new IACResult(fIacService.execute("Status", new Vector()));
            if (_ret.getReturnCode()) {
                _status = _ret.getReturnValue(1).toString();
            } else {
                _status = "ERROR";
            }
        } catch (Exception e) {
            Tracer.trace("SniffAccess", "SNiFF+ session not active");
            e.printStackTrace();
            _status = "ERROR";
        }
        return _status;
    }

    /**
     * Retrieve the pid of the connected SNiFF+ session
     * 
     * @return the pid of session or 0, if sniff-access call failed
     */
    public int getPid() {
        // 0 doubles as the failure value. The result is cast to Integer, so any other returned
        // type also ends in 0.
        int _pid = 0;

        try {
            Tracer.trace("SniffAccess", "getPid");
            IACResult _ret = new IACResult(fIacService.execute("GetPid", new Vector()));
            if (_ret.getReturnCode()) {
                _pid = ((Integer) _ret.getReturnValue(1)).intValue();
            }
        } catch (Exception e) {
            Tracer.trace("SniffAccess", "getPid failed");
            e.printStackTrace();
        }
        return _pid;
    }

    /**
     * Set the interactive-mode of session
     * 
     * @param interactive boolean
     */
    public void setInteractiveMode(boolean interactive) {
        Vector args = new Vector();
        args.addElement(new Boolean(interactive));
        try {
            Tracer.trace("SniffAccess", "set interactive mode");
            // The result is not checked. A failed return code cannot be told apart from success.
            new IACResult(fIacService.execute("SetInteractiveMode", args));
        } catch (Exception e) {
            Tracer.trace("SniffAccess", "set interactive mode failed");
            e.printStackTrace();
        }
    }

    /**
     * Supress the SNiFF+ GUI dialogs
     * 
     * @param silent boolean
     */
    public void setSilentMode(boolean silent) {
        Vector args = new Vector();
        args.addElement(new Boolean(silent));
        try {
            Tracer.trace("SniffAccess", "set silent mode");
            // As with interactive mode, only exceptions are reported; the return code is ignored.
            new IACResult(fIacService.execute("SetSilentMode", args));
        } catch (Exception e) {
            Tracer.trace("SniffAccess", "set silent mode failed");
            e.printStackTrace();
        }
    }

    /**
     * Retrieve a specific preference entry
     * 
     * @param type
     * @return a pot (hashtable)
     */
    public Hashtable getPreferences(String type) {
        Vector args = new Vector();
        args.addElement(type);
        try {
            Tracer.trace("SniffAccess", "get Preferences");
            IACResult _ret = new IACResult(fPrefService.execute("GetPot", args));
            // null covers both a failed return code and an exception.
            if (_ret.getReturnCode()) {
                Hashtable _pot = (Hashtable) _ret.getReturnValue(1);
                return _pot;
            }
        } catch (Exception e) {
            Tracer.trace("SniffAccess", "get Preferences failed");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Retrieve all working-environments of SNiFF+ session
     * 
     * @return Vector
     */
    public Vector getWorkingEnvs() {
        try {
            Tracer.trace("SniffAccess", "get workingenvs");
            IACResult _ret = new IACResult(fWeService.execute("GetWorkingEnvTree", new Vector()));
            if (_ret.getReturnCode()) {
                Vector wes = (Vector) _ret.getReturnValue(1);
                Vector ret = new Vector();
                AbstractWorkingEnv we = null;
                Enumeration _we = wes.elements();
                while (_we.hasMoreElements()) {
                    we = extractWeTree((Hashtable) _we.nextElement());
                    if (we != null) {
                        // Each root is given a null parent path, so the paths that getWePath
                        // returns later start at the roots. findWorkingEnvPath relies on this
                        // having run.
                        we.calcWorkingEnvPath(null);
                        ret.addElement(we);
                    }
                }
                // An empty Vector means the session reported no roots, or none had a known type.
                // null means the call failed.
                return ret;
            }
        } catch (Exception e) {
            Tracer.trace("SniffAccess", "get workingenvs failed");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Retrieve the path of a workingenvironment in session by it's id
     * 
     * @param id int
     * @return WorkingEnvPath or null, if the call failed
     */
    public WorkingEnvPath getWorkingEnvPathOfId(int id) {
        Vector args = new Vector();
        args.addElement(new Integer(id));
        try {
            Tracer.trace("SniffAccess", "get workingenvpath of id");
            IACResult _ret = new IACResult(fWeService.execute("GetWorkingEnvPathOfId", args));
            if (_ret.getReturnCode()) {
                // The returned string is wrapped as-is in a WorkingEnvPath.
                return new WorkingEnvPath((String) _ret.getReturnValue(1));
            }
        } catch (Exception e) {
            Tracer.trace("SniffAccess", "get workingenvpath of id failed");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * find a WorkingEnvSource recursively by it's name (the methods starts from the root-objects)
     * 
     * @param name String
     * @return WorkingEnvSource or null, if not found
     */
    public WorkingEnvSource findWorkingEnvSource(String name) {
        // get all roots and search recursive
        WorkingEnvSource we = findWorkingEnvSourceRec(getWorkingEnvs(), name);
        return we;
    }

    /**
     * This is a depth-first, pre-order search, and the first match wins. Only WorkingEnvSource
     * nodes are compared by name, but the children of every node type are searched. The loop stops
     * as soon as a subtree returns a match.
     */
    private WorkingEnvSource findWorkingEnvSourceRec(Vector roots, String name) {
        WorkingEnvSource rc = null;
        if (roots != null) {
            Enumeration re = roots.elements();
            AbstractWorkingEnv root = null;
            while (re.hasMoreElements() && rc == null) {
                root = (AbstractWorkingEnv) re.nextElement();
                if (root instanceof WorkingEnvSource) {
                    if (root.getName().equals(name)) {
                        return (WorkingEnvSource) root;
                    }
                }
                // not found -> search subnodes
                rc = findWorkingEnvSourceRec(root.getChilds(), name);
            }
        }
        return rc;
    }

    /**
     * find a we-path of a working-environment by it's name
     * 
     * @param name String
     * @return a WorkingEnvPath of the workingenvsource or null, if not found
     */
    public WorkingEnvPath findWorkingEnvPath(String name) {
        // null means that no WorkingEnvSource has this name, or that fetching the tree failed.
        AbstractWorkingEnv _we = findWorkingEnvSource(name);
        if (_we != null) {
            return _we.getWePath();
        } else {
            return null;
        }
    }

    /**
     * Traces the path the session reports next to the locally calculated path for every
     * WorkingEnvSource node. This costs one remote call per such node.
     */
    private void testWorkingEnvPaths(AbstractWorkingEnv root) {
        if (root instanceof WorkingEnvSource) {
            WorkingEnvPath we = getWorkingEnvPathOfId(root.getId());
            if (we != null) {
                Tracer.trace("SniffAccess", new StringBuffer("origin wePath: ").append(we.toString()).toString());
            }

            we = root.getWePath();
            if (we != null) {
                Tracer.trace("SniffAccess", new StringBuffer("calc   wePath: ").append(we.toString()).toString());
            }
        }
        Vector childs = root.getChilds();
        if (childs != null) {
            Enumeration _c = childs.elements();
            while (_c.hasMoreElements()) {
                testWorkingEnvPaths((AbstractWorkingEnv) _c.nextElement());
            }
        }
    }

    private AbstractWorkingEnv extractWeTree(Hashtable weTree) {
        String typ = (String) weTree.get("_frame_");
        AbstractWorkingEnv rc = null;

        // The node type comes only from "_frame_". An unknown or missing type returns null, and
        // the caller then drops this whole subtree, including its children.
        if (typ != null && typ.equals("WorkingEnvSource")) {
            rc = new WorkingEnvSource();
        } else if (typ != null && typ.equals("WorkingEnvConfiguration")) {
            rc = new WorkingEnvConfiguration();
        } else if (typ != null && typ.equals("WorkingEnvRepository")) {
            rc = new WorkingEnvRepository();
        }
        if (rc != null) {
            // The Childs list is removed from the incoming table before setAttributes. This keeps
            // it out of the node's attributes. It also changes the caller's Hashtable.
            Vector childs = (Vector) weTree.remove("Childs");
            rc.setAttributes(weTree);
            if (childs != null) {
                Enumeration _c = childs.elements();
                while (_c.hasMoreElements()) {
                    Hashtable child = (Hashtable) _c.nextElement();
                    // copy the Organisations into the workingenv
                    String _frame = (String) child.get("_frame_");
                    // Organisation entries are attached to the current node through
                    // addOrganisation. They are not turned into tree nodes and are not searched by
                    // findWorkingEnvSourceRec.
                    if (_frame.equals("WorkingEnvOrganisation")) {
                        rc.addOrganisation(child);
                    } else {
                        AbstractWorkingEnv chWe = extractWeTree(child);
                        if (chWe != null) {
                            rc.addChild(chWe);
                        }
                    }
                }
            }
        }
        return rc;
    }

    /**
     * executes Python scripts in session context
     * 
     * @param scripts the scripts to execute
     */
    public void execPython(Vector scripts) {
        Vector args = new Vector();
        // The request has the form ["|Application|ExecPython", [scripts]]. The whole scripts
        // Vector is the single argument of the call.
        args.addElement("|Application|ExecPython");
        Vector _args = new Vector();
        _args.addElement(scripts);
        args.addElement(_args);
        try {
            Tracer.trace("SniffAccess", "exec python script");
            IACResult _ret = new IACResult(fTanService.execute("call", args));
            if (_ret.getReturnCode()) {
                Tracer.trace("SniffAccess", "done");
            }
        } catch (Exception e) {
            Tracer.trace("SniffAccess", "failed to exec Python script");
            e.printStackTrace();
        }
    }

    /**
     * set a specific preference entry
     * 
     * @param type
     * @param workingenv the name of a workingenv, where the values should be written to
     * @param pot the hashtable to save
     */
    public void setPreferences(String type, String workingenv, Hashtable pot) {
        // Arguments are sent in the order type, working environment, pot. Only exceptions are
        // reported.
        Vector args = new Vector();
        args.addElement(type);
        args.addElement(workingenv);
        args.addElement(pot);
        try {
            Tracer.trace("SniffAccess", "get Preferences");
            new IACResult(fPrefService.execute("SetPot", args));
        } catch (Exception e) {
            Tracer.trace("SniffAccess", "set Preferences failed");
            e.printStackTrace();
        }
    }

    /**
     * Retrieve a specific attribute-hashtable
     * 
     * @param projectPath the path of the project
     * @param type
     * @return a pot (hashtable)
     */
    public Hashtable getProjectAttributes(ProjectPath projectPath, String type) {
        Vector args = new Vector();
        // projectPath must not be null; toString is called before the try block.
        args.addElement(projectPath.toString());
        args.addElement(type);
        try {
            Tracer.trace("SniffAccess", "get Projectattributes");
            IACResult _ret = new IACResult(fPrService.execute("GetProjectAttributes", args));
            if (_ret.getReturnCode()) {
                Hashtable _pot = (Hashtable) _ret.getReturnValue(1);
                return _pot;
            }
        } catch (Exception e) {
            Tracer.trace("SniffAccess", "get Projectattributes failed");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * set a specific attribute entry
     * 
     * @param projectPath
     * @param type
     * @param pot the value to save
     */
    public void setProjectAttributes(ProjectPath projectPath, String type, Object pot) {
        Vector args = new Vector();

        // projectPath is dereferenced outside the try, so null reaches the caller as a
        // NullPointerException.
        args.addElement(projectPath.toString());
        args.addElement(type);
        args.addElement(pot);
        try {
            Tracer.trace("SniffAccess", "get Preferences");
            new IACResult(fPrService.execute("SetProjectAttributes", args));
        } catch (Exception e) {
            Tracer.trace("SniffAccess", "set Preferences failed");
            e.printStackTrace();
        }
    }

    /**
     * quits SNiFF+ session
     */
    public void quit() {
        Vector args = new Vector();
        args.addElement("Quit");
        try {
            Tracer.trace("SniffAccess", "Quit");
            // Unlike the other TAN calls, this uses "@call". Its result is not wrapped in
            // IACResult, and a failure is traced without a stack trace.
            fTanService.execute("@call", args);
        } catch (Exception e) {
            Tracer.trace("SniffAccess", "Quit failed");
        }
    }

    /**
     * creates a Sniff+ project
     * @param name name of project
     * @param we working environment of project
     * @param type type of project (the data-hashtable)
     * @return the path of the new project as String (or null if fails)
     */
    public String createProject(String name, WorkingEnvPath we, GenProjectAttributes type) {
        Vector args = new Vector();
        args.addElement(name);
        // we is dereferenced before the try, so a null working environment is not caught here.
        args.addElement(we.toString());
        args.addElement(type);
        try {
            Tracer.trace("SniffAccess", "createProject");
            IACResult _ret = new IACResult(fPrService.execute("CreateProject", args));
            if (_ret.getReturnCode()) {
                String _newpth = (String) _ret.getReturnValue(1); 
                
                return _newpth;
            }
        } catch (Exception e) {
            Tracer.trace("SniffAccess", "Failed to create project");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * add a sub-project to an main-project
     * no matter if the parent project is already open, afterwards it is closed again! 
     * @param parentName name of the parent project
     * @param subProject name of the sub-project
     * @param we working environment
     * @return a ProjectPath object
     */
    public ProjectPath addSubProject(String parentName, String subProject, WorkingEnvPath we) {
        // The order matters. The parent is opened, the working environment is made current, the
        // subproject is added, and then the parent is saved and closed. Save and close run only
        // when AddSubProject succeeds.
        ProjectPath parent = openProjectWithoutGUI(parentName, we);
        if (parent == null) {
            return null;
        }
        setCurrentWE(we);
        Vector args = new Vector();
        args.addElement(parent.toString());
        args.addElement(subProject);
        // The parent path is sent twice, as the first and third argument of AddSubProject.
        args.addElement(parent.toString());
        try {
            Tracer.trace("SniffAccess", "AddSubproject");
            IACResult _ret = new IACResult(fPrService.execute("AddSubProject", args));
            if (_ret.getReturnCode()) {
                ProjectPath sub = new ProjectPath((String) _ret.getReturnValue(1)); // ProjectPath
                Tracer.trace("SniffAccess", sub.toString());
                save(parent);
                closeProjectWithoutGUI(parent);
                return sub;
            }
        } catch (Exception e) {
            Tracer.trace("SniffAccess", new StringBuffer("Failed to add sub project ").append(subProject).append(" to parent ").append(parentName).toString());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * checks, if given project is open in current session
     * @param name of project
     * @return a ProjectPath object or null, if not found
     */
    public ProjectPath getOpenProject(String name, WorkingEnvPath workingenv) {
        Vector args = new Vector();
        args.addElement(name);
        args.addElement(workingenv.toString());
        try {
            Tracer.trace("SniffAccess", "getOpenProject");
            IACResult _ret = new IACResult(fPrService.execute("GetOpenProject", args));
            // The returned string becomes the ProjectPath without being checked.
            if (_ret.getReturnCode()) {
                ProjectPath pp = new ProjectPath((String) _ret.getReturnValue(1)); // ProjectPath
                Tracer.trace("SniffAccess", pp.toString());
                return pp;
            }
        } catch (Exception e) {
            Tracer.trace("SniffAccess", new StringBuffer("Failed to get opened project ").append(name).toString());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * checks, if given project is opened
     * 
     * @param name of the project
     * @return true, if project is already opened in SNiFF+ session 
     */
    public boolean projectOpen(String name, WorkingEnvPath workingenv) {
        Vector args = new Vector();
        args.addElement(name);
        args.addElement(workingenv.toString());
        try {
            Tracer.trace("SniffAccess", "projectOpen");
            IACResult _ret = new IACResult(fPrService.execute("ProjectOpen", args));
            // false covers not open, a failed return code and an exception alike.
            if (_ret.getReturnCode()) {
                return ((Boolean) _ret.getReturnValue(1)).booleanValue();
            }
        } catch (Exception e) {
            Tracer.trace("SniffAccess", new StringBuffer("project ").append(name).append("not opened").toString());
            e.printStackTrace();
        }
        return false;
    }

    public boolean checkLicense(String secretString) {
        Vector args = new Vector();
        args.addElement(secretString);
        try {
            Tracer.trace("SniffAccess", "checkLicense");
            // The session is raised with a broadcast before the license call. Only the return code
            // is read; the returned value is ignored.
            bringOnTop(true);
            IACResult _ret = new IACResult(fPrService.execute("DoCheckLicense", args));
            if (_ret.getReturnCode()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * opens the given project and shows Project-Browser in session
     * @param name name of project
     * @return a ProjectPath object
     */
    public ProjectPath openProject(String name, WorkingEnvPath we) {
        Vector args = new Vector();
        args.addElement("OpenProject");
        Vector _args = new Vector();
        _args.addElement(name);
        args.addElement(_args);
        // The TAN OpenProject call carries only the project name, so the working environment has
        // to be made current in the session before it.
        setCurrentWE(we);
        try {
            Tracer.trace("SniffAccess", "openProject");
            IACResult _ret = new IACResult(fTanService.execute("call", args));
            if (_ret.getReturnCode()) {
                ProjectPath pp = new ProjectPath((String) _ret.getReturnValue(1)); // ProjectPath
                Tracer.trace("SniffAccess", pp.toString());
                return pp;
            }
        } catch (Exception e) {
            Tracer.trace("SniffAccess", new StringBuffer("Failed to open project ").append(name).toString());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * close given project, opened with openProject (no working env)
     * 
     * @param pp project to close
     */
    public void closeProject(ProjectPath pp) {
        // The call carries no project argument. pp is only used in the failure trace.
        Vector args = new Vector();
        args.addElement("CloseProject");

        try {
            Tracer.trace("SniffAccess", "closeProject");
            new IACResult(fTanService.execute("call", args));

        } catch (Exception e) {
            Tracer.trace("SniffAccess", new StringBuffer("Failed to close project ").append(pp.toString()).toString());
            e.printStackTrace();
        }
    }

    /**
     * opens the given project without graphical feedback (use openProject for opening WITH feedback)
     * 
     * @param name name of project
     * @param we we of project
     * @return a ProjectPath object
     */
    public ProjectPath openProjectWithoutGUI(String name, WorkingEnvPath we) {
        Vector args = new Vector();
        args.addElement(name);
        args.addElement(we.toString());
        try {
            Tracer.trace("SniffAccess", "openProject w/o GUI");
            // This uses the PR service and passes the working environment directly, unlike
            // openProject, which goes through the TAN service and setCurrentWE.
            IACResult _ret = new IACResult(fPrService.execute("OpenProject", args));
            if (_ret.getReturnCode()) {
                ProjectPath pp = new ProjectPath((String) _ret.getReturnValue(1)); // ProjectPath
                Tracer.trace("SniffAccess", pp.toString());
                return pp;
            }
        } catch (Exception e) {
            Tracer.trace("SniffAccess", new StringBuffer("Failed to open project ").append(name).append(" without Gui").toString());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * close given project, opened with openProjectWithoutGUI
     * 
     * @param pp project to close
     */
    public void closeProjectWithoutGUI(ProjectPath pp) {
        Vector args = new Vector();
        // The project path must not be null; it is read before the try block.
        args.addElement(pp.toString());
        try {
            Tracer.trace("SniffAccess", "closeProject w/o GUI");
            new IACResult(fPrService.execute("CloseProject", args));

        } catch (Exception e) {
            Tracer.trace("SniffAccess", new StringBuffer("Failed to close project ").append(pp.toString()).append("without Gui").toString());
            e.printStackTrace();
        }
    }

    /**
     * adds a file
     * @param project path of project to add
     * @param filename file to add
     * @return a ProjectItemPath-object or null, if operation fails
     */
    public ProjectItemPath addFile(ProjectPath project, String filename) {
        Vector args = new Vector();
        args.addElement(project.toString());
        args.addElement(filename);
        try {
            // Setting the current working environment from the project's path comes first, inside
            // the try, so a failure there also ends in null.
            setCurrentWE(project.getWePath());
            Tracer.trace("SniffAccess", "Add File");
            IACResult _ret = new IACResult(fPrService.execute("AddFile", args));
            if (_ret.getReturnCode()) {
                ProjectItemPath _newPath = new ProjectItemPath((String) _ret.getReturnValue(1));
                // The project is saved only after a successful add. A failed add leaves it
                // unsaved.
                save(project);
                return _newPath;
            } else {
                return null;
            }
        } catch (IndexOutOfBoundsException ioobe) {
            // Nothing. Just ignored.
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * removes a file
     * @param project path of project to remove from
     * @param file file to remove
     * @return a ProjectItemPath-object or null, if operation fails
     */
    public ProjectItemPath removeFile(ProjectPath project, ProjectItemPath file) {
        Vector args = new Vector();
        args.addElement(project.toString());
        args.addElement(file.toString());
        try {
            setCurrentWE(project.getWePath());
            Tracer.trace("SniffAccess", "Remove File");
            IACResult _ret = new IACResult(fPrService.execute("RemoveFile", args));
            if (_ret.getReturnCode()) {
                ProjectItemPath _newPath = new ProjectItemPath((String) _ret.getReturnValue(1));
                save(project);
                return _newPath;
            } else {
                return null;
            }
        } catch (IndexOutOfBoundsException ioobe) {
            // Nothing. Just ignored.
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * save the project attributes
     * @param project path of project to save
     */
    public void save(ProjectPath project) {
        Vector args = new Vector();
        args.addElement(project.toString());
        // The second argument is always true here.
        args.addElement(new Boolean(true));
        try {
            Tracer.trace("SniffAccess", "Save");
            new IACResult(fPrService.execute("Save", args));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * set the current workingenv in session
     * 
     * @param we the workingenv to set as current
     */
    public void setCurrentWE(WorkingEnvPath we) {
        Vector args = new Vector();
        args.addElement("SetCurrentWE");
        Vector _args = new Vector();
        // The path is sent as the single argument of the SetCurrentWE call.
        _args.addElement(we.toString());
        args.addElement(_args);
        try {
            Tracer.trace("SniffAccess", "setCurrentWE");
            new IACResult(fTanService.execute("call", args));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * check-out one file
     * 
     * @param pip ProjectItemPath -object to check out
     * @param comment optional comment
     * @param lockType one of {NOLOCK, CONCURRENT, EXCLUSIVE}
     */
    public void checkOutFile(ProjectItemPath pip, String comment, int lockType) {
        // Wraps the single path so that the array version does the work.
        ProjectItemPathArray assPip = new ProjectItemPathArray();
        assPip.append(pip);
        checkOut(assPip, comment, lockType);
    }

    /**
     * check-out one or more files
     * 
     * @param files array of ProjectItemPath -object to check out
     * @param comment optional comment
     * @param lockType one of {NOLOCK, CONCURRENT, EXCLUSIVE}
     */
    public void checkOut(ProjectItemPathArray files, String comment, int lockType) {
        Hashtable lockOptions = null;
        Vector args = new Vector();

        // Arguments are sent in the order files, comment, lock options.
        args.addElement(files.getVector());
        args.addElement(comment);

        lockOptions = new Hashtable();
        // Exactly one of the three flags is true. Any lockType other than NOLOCK (0) or CONCURRENT
        // (1) falls into the default branch, so EXCLUSIVE (2) and also out-of-range values such as
        // -1 or 7 request an exclusive lock.
        switch (lockType) {
            case NOLOCK:
                lockOptions.put("NoLock", new Boolean(true));
                lockOptions.put("Concurrent", new Boolean(false));
                lockOptions.put("Exclusive", new Boolean(false));
                break;

            case CONCURRENT:
                lockOptions.put("NoLock", new Boolean(false));
                lockOptions.put("Concurrent", new Boolean(true));
                lockOptions.put("Exclusive", new Boolean(false));
                break;

            default:
                lockOptions.put("NoLock", new Boolean(false));
                lockOptions.put("Concurrent", new Boolean(false));
                lockOptions.put("Exclusive", new Boolean(true));
                break;
        }
        args.addElement(lockOptions);
        try {
            Tracer.trace("SniffAccess", "CheckOut");
            new IACResult(fCmService.execute("CheckOut", args));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * check-in a file (with all defaults of the attributedialog)
     * 
     * @param file ProjectItemPath -object to check in
     * @param newVersion new version of object
     * @param branchName change branch name
     * @param branchPoint change branch point
     * @param changeSet name of changeset
     * @param comment optional comment
     * @param state new state of object
     * @param unLock new unlock-state of object
     */
    public void checkInFile(ProjectItemPath file, boolean newVersion, String branchName, String branchPoint, String changeSet, String comment, String state,
            boolean unLock) {
        // Single-file form; all arguments pass through unchanged.
        ProjectItemPathArray assPip = new ProjectItemPathArray();
        assPip.append(file);
        checkIn(assPip, newVersion, branchName, branchPoint, changeSet, comment, state, unLock);
    }

    /**
     * check-in one or more files (with all defaults of the attributedialog)
     * 
     * @param files array of ProjectItemPath -object to check in
     * @param newVersion new version of object
     * @param branchName change branch name
     * @param branchPoint change branch point
     * @param changeSet name of changeset
     * @param comment optional comment
     * @param state new state of object
     * @param unLock new unlock-state of object
     */
    public void checkIn(ProjectItemPathArray files, boolean newVersion, String branchName, String branchPoint, String changeSet, String comment, String state,
            boolean unLock) {
        // None of the String arguments may be null. Hashtable rejects null values, and these puts
        // run before the try block, so the NullPointerException reaches the caller instead of
        // being printed.
        Hashtable attributes = null;
        Vector args = new Vector();

        attributes = new Hashtable();
        // The key names here do not match the parameter names. newVersion is sent as "NewBranch"
        // and unLock as its opposite, "RetainLock".
        attributes.put("NewBranch", new Boolean(newVersion));
        attributes.put("BranchName", branchName);
        attributes.put("BranchPoint", branchPoint);
        attributes.put("ChangeSet", changeSet);
        attributes.put("Comment", comment);
        attributes.put("State", state);
        attributes.put("RetainLock", new Boolean(!unLock));

        args.addElement(files.getVector());
        args.addElement(attributes);
        try {
            Tracer.trace("SniffAccess", "CheckIn");
            new IACResult(fCmService.execute("CheckIn", args));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * lock a file
     * 
     * @param file ProjectItemPath -object to lock
     * @param comment optional comment
     */
    public void lockFile(ProjectItemPath file, String comment) {
        ProjectItemPathArray assPip = new ProjectItemPathArray();
        assPip.append(file);
        lock(assPip, comment);
    }

    /**
     * lock one or more files
     * 
     * @param files ProjectItemPath -object to lock
     * @param comment optional comment
     */
    public void lock(ProjectItemPathArray files, String comment) {
        Vector args = new Vector();
        // Arguments are sent in the order files, comment. Only exceptions are reported.
        args.addElement(files.getVector());
        args.addElement(comment);
        try {
            Tracer.trace("SniffAccess", "Lock");
            new IACResult(fCmService.execute("Lock", args));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * unlock one file
     * 
     * @param file ProjectItemPath -object to unlock
     * @param comment optional comment
     */
    public void unlockFile(ProjectItemPath file, String comment) {
        ProjectItemPathArray assPip = new ProjectItemPathArray();
        assPip.append(file);
        unlock(assPip, comment);
    }

    /**
     * unlock one or more files
     * 
     * @param files array of ProjectItemPath objects to unlock
     * @param comment optional comment
     */
    public void unlock(ProjectItemPathArray files, String comment) {
        Vector args = new Vector();
        // Same argument layout as lock.
        args.addElement(files.getVector());
        args.addElement(comment);
        try {
            Tracer.trace("SniffAccess", "Unlock");
            new IACResult(fCmService.execute("Unlock", args));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Perform a name-query in the RDB
     * 
     * @param projectPath the path of the project, where to send query
     * @param query the searchstring
     * @return Vector
     */
    public Vector getSymbolsFromName(ProjectPath projectPath, String query) {

        // "@call #Project|GetSymbolFromName(query)
        Vector args = new Vector();
        // The query goes through the TAN service as ["#Project|GetSymbolFromName", [query]].
        // projectPath is not part of the request.
        args.addElement("#Project|GetSymbolFromName");
        Vector _args = new Vector();
        _args.addElement(query);
        args.addElement(_args);
        try {
            Tracer.trace("SniffAccess", "getSymbolsFromName");
            IACResult _ret = new IACResult(fTanService.execute("call", args));
            if (_ret.getReturnCode()) {
                Vector ret = (Vector) _ret.getReturnValue(1);
                return ret;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Perform a name-query in the RDB
     * 
     * @param projectPath the path of the project, where to send query
     * @param query the searchstring
     * @return Vector
     */
    public Vector getClassesFromName(ProjectPath projectPath, String query) {

        // "@call #Project|GetClassFromName(query)
        Vector args = new Vector();
        // This has the same form as the symbol query, with GetClassFromName. projectPath is not
        // sent.
        args.addElement("#Project|GetClassFromName");
        Vector _args = new Vector();
        _args.addElement(query);
        args.addElement(_args);
        try {
            Tracer.trace("SniffAccess", "getClassesFromName");
            IACResult _ret = new IACResult(fTanService.execute("call", args));
            if (_ret.getReturnCode()) {
                Vector ret = (Vector) _ret.getReturnValue(1);
                return ret;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * opens a symbol in sniff source-editor
     * 
     * @param projectPath the path of the project, where to send query
     * @param symbolName the name of the symbol
     */
    public boolean showSymbolInEditor(ProjectPath projectPath, String symbolName) {

        // Only the first match is used. The editor is shown before the symbol is loaded into it.
        // false means there was no match or the query failed.
        Vector symbolVect = getSymbolsFromName(projectPath, symbolName);
        if (symbolVect != null && symbolVect.size() > 0) {
            Hashtable symbol = (Hashtable) symbolVect.elementAt(0);

            showTool("#Project|ShowToolNoFocus_SourceEditor");
            loadInTool("#Project|NavigateToSymbol", symbol);
            return true;
        } else {
            return false;
        }
    }

    /**
     * shows a file in sniff source-editor
     * 
     * @param fileName the file to load
     */
    public void showFileInEditor(String fileName) {
        // The editor is shown first, and then LoadFile is sent as a separate call.
        showTool("#Project|ShowToolNoFocus_SourceEditor");

        Vector args = new Vector();
        args.addElement("LoadFile");
        Vector _args = new Vector();
        _args.addElement(fileName);
        args.addElement(_args);
        try {
            Tracer.trace("SniffAccess", "showFileInEditor");
            new IACResult(fTanService.execute("call", args));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * opens a class in sniff hierarchy-browser
     * 
     * @param projectPath the path of the project, where to send query
     * @param className the name of the class
     */
    public boolean showInHierarchyBrowser(ProjectPath projectPath, String className) {

        // As with symbols, only the first class found is used, and the tool is shown before the
        // class is loaded.
        Vector classVect = getClassesFromName(projectPath, className);
        if (classVect != null && classVect.size() > 0) {
            Hashtable classobj = (Hashtable) classVect.elementAt(0);

            showTool("#Project|ShowToolNoFocus_HierarchyBrowser");
            loadInTool("#Project|LoadClassInHierarchy", classobj);
            return true;
        } else {
            return false;
        }
    }

    /**
     * opens a class relatives in sniff hierarchy-browser
     * 
     * @param projectPath the path of the project, where to send query
     * @param className the name of the class
     */
    public void showClassRelatives(ProjectPath projectPath, String className) {

        // If there is no match or the query fails, this does nothing and gives no result to the
        // caller.
        Vector classVect = getClassesFromName(projectPath, className);
        if (classVect != null && classVect.size() > 0) {
            Hashtable classobj = (Hashtable) classVect.elementAt(0);

            showTool("#Project|ShowToolNoFocus_HierarchyBrowser");
            loadInTool("#Project|LoadClassRelatives", classobj);
        }
    }

    /**
     * opens a class browser for the specified class (and all selected parents, which includes this class)
     * 
     * @param projectPath the path of the project, where to send query
     * @param className the name of the class
     * @return true, if computed correctly
     */
    public boolean showInClassBrowser(ProjectPath projectPath, String className) {

        Vector classVect = getClassesFromName(projectPath, className);
        if (classVect != null && classVect.size() > 0) {
            Hashtable classobj = (Hashtable) classVect.elementAt(0);

            showTool("#Project|ShowToolNoFocus_ClassBrowser");
            loadInTool("#Project|LoadClassSelection", classobj);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows the retriever tool, then sends RetrieveAll with the name as its single argument.
     * Failures are only printed.
     */
    public void retrieveSymbol(String name) {
        showTool("#Project|ShowToolNoFocus_Retriever");

        Vector args = new Vector();
        args.addElement("RetrieveAll");
        Vector _args = new Vector();
        _args.addElement(name);
        args.addElement(_args);
        Tracer.trace("SniffAccess", "RetrieveAll");
        try {
            Tracer.trace("SniffAccess", "retrieveSymbol");
            new IACResult(fTanService.execute("call", args));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * show a tool in Sniff+
     *  
     * @param tool the Command to call
     */
    public void showTool(String tool) {
        // The tool command is sent with "calld" and no further arguments.
        Vector args = new Vector();
        args.addElement(tool);
        try {
            Tracer.trace("SniffAccess", "showTool");
            new IACResult(fTanService.execute("calld", args));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * brings the SNiFF+ session to top
     */
    public void bringOnTop() {
        bringOnTop(false);
    }

    /**
     * brings the SNiFF+ session to top
     * 
     * @param all if true, the request is sent as bwbroadcast instead of a direct call
     */
    public void bringOnTop(boolean all) {

        // getPid returns 0 when its call fails, and that 0 is still passed to OnTop.
        int sessionId = getPid();
        OnTop.getInstance().onTop(sessionId);
        
        Vector args = new Vector();
        args.addElement("|Application|Top");
        try {
            Tracer.trace("SniffAccess", "bringOnTop");
            // With all set, the request goes out as "bwbroadcast"; otherwise it is sent as
            // "calld". The result is not checked in either case.
            if (all) {
                new IACResult(fTanService.execute("bwbroadcast", args));
            } else {
                new IACResult(fTanService.execute("calld", args));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * update a file of a project
     * 
     * @param filePath path to the file
     */
    public void updateFile(ProjectItemPath filePath) {
        ProjectItemPathArray assPip = new ProjectItemPathArray();
        assPip.append(filePath);
        updateFiles(assPip);
    }

    /**
     * update files of a project
     * 
     * @param filePaths array of paths to the files
     */
    public void updateFiles(ProjectItemPathArray filePaths) {
        Vector args = new Vector();
        // The files are sent as one Vector argument.
        args.addElement(filePaths.getVector());
        try {
            Tracer.trace("SniffAccess", "updateFiles");
            new IACResult(fPrService.execute("UpdateFiles", args));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Retrieve the fileattributes for a file
     * 
     * @param pip the path of the file
     * @return a hashtable
     */
    public Hashtable getFileAttributes(ProjectItemPath pip) {
        Vector args = new Vector();
        args.addElement(pip.toString());
        try {
            Tracer.trace("SniffAccess", "getFileAttributes");
            // null means a failed return code or an exception.
            IACResult _ret = new IACResult(fPrService.execute("GetFileAttributes", args));
            if (_ret.getReturnCode()) {
                Hashtable _pot = (Hashtable) _ret.getReturnValue(1);
                return _pot;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Retrieves all file of given project by it's project-path
     * 
     * @param pp ProjectPath
     * @return a Vector of files or null, if the call failed
     */
    public Vector getFiles(ProjectPath pp) {

        Vector ret = null;

        // GetAllFiles takes the project path wrapped in an extra Vector, so the call sends [[pp]].
        // Most other PR calls, including the one below, pass the path string directly.
        Vector arguments = new Vector();
        Vector args = new Vector();
        args.addElement(pp.toString());
        arguments.addElement(args);
        try {
            Tracer.trace("SniffAccess", "GetAllFiles");
            IACResult _ret = new IACResult(fPrService.execute("GetAllFiles", arguments));
            if (_ret.getReturnCode()) {
                ret = (Vector) _ret.getReturnValue(1); // Vector
            }
        } catch (Exception e) {
            Tracer.trace("SniffAccess", "Failed to execute getFiles");
            e.printStackTrace();
        }

        return ret;
    }

    public ProjectItemPath getProjectItemPathOfPDF(ProjectPath pp) {

        Vector arguments = new Vector();
        arguments.addElement(pp.toString());
        try {
            Tracer.trace("SniffAccess", "GetProjectItemPathOfPDF");
            // Here the path is passed directly, unlike getFiles.
            IACResult _ret = new IACResult(fPrService.execute("GetProjectItemPathOfPDF", arguments));
            if (_ret.getReturnCode()) {
                ProjectItemPath pipp = new ProjectItemPath((String) _ret.getReturnValue(1)); // ProjectItemPath
                return pipp;
            }
        } catch (Exception e) {
            Tracer.trace("SniffAccess", "Failed to execute getFiles");
            e.printStackTrace();
        }

        return null;
    }
    
    /**
     * Sends the tool command together with the Hashtable returned by a name query, as is, using
     * the "calls" form.
     */
    private void loadInTool(String tool, Hashtable obj) {
        Vector args = new Vector();
        args.addElement(tool);
        args.addElement(obj);
        try {
            Tracer.trace("SniffAccess", "loadInTool");
            new IACResult(fTanService.execute("calls", args));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * retrieves all defined root-projects
     * 
     * @return a ProjectPathArray with all root-projects 
     */
    public ProjectPathArray getAllRootProjects() {
        try {
            Tracer.trace("SniffAccess", "getAllRootProjects");
            IACResult _ret = new IACResult(fPrService.execute("GetAllRootProjects", new Vector()));
            if (_ret.getReturnCode()) {
                Vector projects = (Vector) _ret.getReturnValue(1);
                // The returned Vector is handed straight to ProjectPathArray.
                ProjectPathArray ret = new ProjectPathArray(projects);
                Tracer.trace("SniffAccess", ret.toString());
                return ret;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void main(String[] args) throws Exception {

        // The port is the only argument. A value that is not a number throws NumberFormatException
        // out of main.
        if (args.length < 1) {
            System.out.println("ERROR: Port not set!");
            return;
        }
        Integer port = new Integer(args[0]);
        SniffAccess sf = new SniffAccess("localhost", port.intValue());

        // The status is read but not used further.
        sf.status();

        sf.checkLicense("");
        sf.bringOnTop();
    }

}
