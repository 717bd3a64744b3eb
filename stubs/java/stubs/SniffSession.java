/*
 * Stand-in for a SNiFF+ session, the host program that these machines lack. It is no rebuild of
 * it: it serves the session's XML-RPC services CM, PR, TANSVC, IAC, PREF and WE on a free port of
 * localhost, registers that port in the IAC lock file
 * <temp.dir>/.sniffdir4/<user.name>/IAC/<session>/sniff (temp.dir is /tmp when not given) and
 * keeps working environments, preferences, projects, files and tools in memory, writing each
 * project's description to its .proj file. It prints one line for each request and what it did
 * with it. Started by stubs/bin/sniff -s <session> or stubs/bin/sniff_wrapper.sh -b sniff -s
 * <session>; its licence check always refuses.
 */
package stubs;

import com.belretec.sniff.sniffaccess.IAC;
import com.belretec.sniff.sniffaccess.ProjectItemPath;
import com.belretec.sniff.sniffaccess.ProjectPath;
import com.belretec.sniff.sniffaccess.WorkingEnvPath;

import com.sun.net.httpserver.HttpServer;

import helma.xmlrpc.XmlRpcClient;
import helma.xmlrpc.XmlRpcHandler;
import helma.xmlrpc.XmlRpcServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class SniffSession
{
	private static final String[] SERVICES = { "CM", "PR", "TANSVC", "IAC", "PREF", "WE" };

	private static String fSession;
	private static int fPort;
	private static File fLockFile;
	private static boolean fInteractive = true;
	private static boolean fSilent = false;
	/** preference type -> pot */
	private static Hashtable fPots = new Hashtable();
	private static Vector fWeRoots = new Vector();
	/** working environment id -> its WorkingEnvPath string */
	private static Hashtable fWePaths = new Hashtable();
	/** absolute path of a .proj file -> Project */
	private static Hashtable fProjects = new Hashtable();
	/** absolute path of a file -> its attribute table */
	private static Hashtable fFileStates = new Hashtable();
	private static String fCurrentWe = "";
	/** the project that the project browser shows */
	private static Project fBrowserProject;
	/** tool -> what it shows: the editor its file, the retriever the lines found, a browser its symbol */
	private static Hashtable fTools = new Hashtable();
	private static int fRaised = 0;
	private static Vector fScripts = new Vector();

	private static class Project
	{
		String fPath;
		File fDir;
		String fWe = "";
		String fTemplate = "";
		/** absolute paths, the .proj file first */
		Vector fFiles = new Vector();
		/** .proj paths of the sub-projects */
		Vector fSubs = new Vector();
		Hashtable fAttrs = new Hashtable();
		boolean fOpen;
	}

	public static void main(String[] pArgs) throws Exception
	{
		for (int i = 0; i + 1 < pArgs.length; i++)
		{
			if (pArgs[i].equals("-s"))
			{
				fSession = pArgs[i + 1];
			}
		}
		if (fSession == null)
		{
			System.out.println("usage: sniff -s <session>");
			System.exit(1);
		}
		readPreferences();
		readWorkingEnvs();
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		for (int i = 0; i < SERVICES.length; i++)
		{
			String service = SERVICES[i];
			XmlRpcServer xmlrpc = new XmlRpcServer();
			xmlrpc.addHandler("$default", (XmlRpcHandler)(method, params) ->
				method.equals("bwbroadcast") ? broadcast(params) : handle(service, method, params));
			http.createContext("/" + service, exchange -> {
				byte[] out = xmlrpc.execute(exchange.getRequestBody());
				exchange.getResponseHeaders().set("Content-Type", "text/xml");
				exchange.sendResponseHeaders(200, out.length);
				exchange.getResponseBody().write(out);
				exchange.close();
			});
		}
		// several threads, so that a broadcast can ask this session's own status
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
		fPort = http.getAddress().getPort();
		if (System.getProperty("temp.dir") == null)
			System.setProperty("temp.dir", "/tmp");
		File dir = new File(System.getProperty("temp.dir") + "/.sniffdir4/"
			+ System.getProperty("user.name") + "/IAC/" + fSession);
		dir.mkdirs();
		fLockFile = new File(dir, "sniff");
		fLockFile.deleteOnExit();
		PrintWriter pw = new PrintWriter(fLockFile);
		pw.println(fPort);
		pw.close();
		System.out.println(fSession + ": session started on port " + fPort + ", lock file " + fLockFile);
	}

	/**
	 * Answers every request with a struct whose ReturnValues hold the success flag and the value;
	 * a refused or failed request answers false with the reason.
	 */
	private static synchronized Object handle(String pService, String pMethod, Vector pParams)
	{
		Vector ret = new Vector();
		try
		{
			Object value = call(pService + "." + pMethod, pParams);
			ret.addElement(Boolean.TRUE);
			ret.addElement(value);
		}
		catch (Exception e)
		{
			ret.addElement(Boolean.FALSE);
			ret.addElement(String.valueOf(e.getMessage()));
		}
		System.out.println(fSession + ": " + pService + " " + pMethod + " " + pParams + " -> " + ret);
		Hashtable reply = new Hashtable();
		reply.put("ReturnValues", ret);
		return reply;
	}

	private static Exception refuse(String pReason)
	{
		return new Exception(pReason);
	}

	private static Object call(String pCall, Vector pParams) throws Exception
	{
		switch (pCall)
		{
			case "IAC.Status":
				return "running, interactive=" + fInteractive + ", silent=" + fSilent + ", current working environment="
					+ fCurrentWe + ", tools=" + fTools + ", raised=" + fRaised + ", scripts=" + fScripts;
			case "IAC.GetPid":
				return new Integer((int)ProcessHandle.current().pid());
			case "IAC.SetInteractiveMode":
				fInteractive = ((Boolean)pParams.elementAt(0)).booleanValue();
				return Boolean.valueOf(fInteractive);
			case "IAC.SetSilentMode":
				fSilent = ((Boolean)pParams.elementAt(0)).booleanValue();
				return Boolean.valueOf(fSilent);
			case "PREF.GetPot":
				if (!fPots.containsKey(pParams.elementAt(0)))
					throw refuse("no preferences of type " + pParams.elementAt(0));
				return fPots.get(pParams.elementAt(0));
			case "PREF.SetPot":
				fPots.put(pParams.elementAt(0), pParams.elementAt(2));
				return pParams.elementAt(0);
			case "WE.GetWorkingEnvTree":
				return fWeRoots;
			case "WE.GetWorkingEnvPathOfId":
				if (!fWePaths.containsKey(pParams.elementAt(0)))
					throw refuse("no working environment with id " + pParams.elementAt(0));
				return fWePaths.get(pParams.elementAt(0));
			case "PR.DoCheckLicense":
				throw refuse("no licence");
			case "PR.CreateProject":
				return createProject((String)pParams.elementAt(0), (String)pParams.elementAt(1),
					(Hashtable)((Hashtable)pParams.elementAt(2)).get("Other"));
			case "PR.OpenProject":
				return open(project((String)pParams.elementAt(0), (String)pParams.elementAt(1)));
			case "PR.CloseProject":
				return close(projectOf(pParams.elementAt(0)));
			case "PR.ProjectOpen":
			{
				Project p = (Project)fProjects.get(absolute((String)pParams.elementAt(0)));
				return Boolean.valueOf(p != null && p.fOpen);
			}
			case "PR.GetOpenProject":
			{
				Project p = (Project)fProjects.get(absolute((String)pParams.elementAt(0)));
				if (p == null || !p.fOpen)
					throw refuse("project not open");
				return pp(p, p.fPath);
			}
			case "PR.AddSubProject":
			{
				Project parent = projectOf(pParams.elementAt(0));
				Project sub = project((String)pParams.elementAt(1), parent.fWe);
				if (!parent.fSubs.contains(sub.fPath))
					parent.fSubs.addElement(sub.fPath);
				return pp(sub, new ProjectPath((String)pParams.elementAt(0)).getRoot());
			}
			case "PR.Save":
				save(projectOf(pParams.elementAt(0)));
				return pParams.elementAt(0);
			case "PR.GetAllRootProjects":
				return rootProjects();
			case "PR.GetProjectAttributes":
			{
				Object value = projectOf(pParams.elementAt(0)).fAttrs.get(pParams.elementAt(1));
				if (value == null)
					throw refuse("no attribute " + pParams.elementAt(1));
				return value;
			}
			case "PR.SetProjectAttributes":
				projectOf(pParams.elementAt(0)).fAttrs.put(pParams.elementAt(1), pParams.elementAt(2));
				return pParams.elementAt(1);
			case "PR.AddFile":
			{
				Project p = projectOf(pParams.elementAt(0));
				String file = resolve(p, (String)pParams.elementAt(1));
				if (!new File(file).isFile())
					throw refuse("no file " + file);
				addFile(p, file);
				return pip(p, file, (String)pParams.elementAt(0));
			}
			case "PR.RemoveFile":
			{
				Project p = projectOf(pParams.elementAt(0));
				String file = resolve(p, new ProjectItemPath((String)pParams.elementAt(1)).getFile());
				if (!p.fFiles.removeElement(file))
					throw refuse(file + " is not in the project");
				return pip(p, file, (String)pParams.elementAt(0));
			}
			case "PR.GetAllFiles":
			{
				String pp = (String)((Vector)pParams.elementAt(0)).elementAt(0);
				Project p = projectOf(pp);
				Vector pips = new Vector();
				for (Enumeration e = p.fFiles.elements(); e.hasMoreElements(); )
					pips.addElement(pip(p, (String)e.nextElement(), pp));
				return pips;
			}
			case "PR.GetProjectItemPathOfPDF":
			{
				Project p = projectOf(pParams.elementAt(0));
				return pip(p, p.fPath, (String)pParams.elementAt(0));
			}
			case "PR.GetFileAttributes":
				return fileState(pParams.elementAt(0));
			case "PR.UpdateFiles":
				for (Enumeration e = ((Vector)pParams.elementAt(0)).elements(); e.hasMoreElements(); )
				{
					String file = file(e.nextElement());
					((Hashtable)fFileStates.get(file)).put("Size", new Integer((int)new File(file).length()));
				}
				return new Integer(((Vector)pParams.elementAt(0)).size());
			case "CM.CheckOut":
			case "CM.CheckIn":
			case "CM.Lock":
			case "CM.Unlock":
				return versionControl(pCall.substring(3), pParams);
			case "TANSVC.call":
				return tanCall((String)pParams.elementAt(0), pParams.size() > 1 ? (Vector)pParams.elementAt(1) : new Vector());
			case "TANSVC.calld":
			case "TANSVC.bwbroadcast":
			{
				String tool = (String)pParams.elementAt(0);
				if (tool.equals("|Application|Top"))
					return new Integer(++fRaised);
				if (!tool.startsWith("#Project|ShowToolNoFocus_"))
					throw refuse("unknown tool command " + tool);
				tool = tool.substring(tool.indexOf('_') + 1);
				if (!fTools.containsKey(tool))
					fTools.put(tool, "");
				return tool;
			}
			case "TANSVC.calls":
				fTools.put(((String)pParams.elementAt(0)).substring(((String)pParams.elementAt(0)).indexOf('|') + 1), pParams.elementAt(1));
				return pParams.elementAt(0);
			case "TANSVC.@call":
				if (!pParams.elementAt(0).equals("Quit"))
					throw refuse("unknown command " + pParams.elementAt(0));
				fLockFile.delete();
				new Thread(() -> {
					try
					{
						Thread.sleep(300);
					}
					catch (InterruptedException e)
					{
					}
					System.exit(0);
				}).start();
				return "quit";
		}
		throw refuse("unknown method " + pCall);
	}

	private static Object tanCall(String pCommand, Vector pArgs) throws Exception
	{
		String name = pArgs.isEmpty() ? "" : String.valueOf(pArgs.elementAt(0));
		switch (pCommand)
		{
			case "SetCurrentWE":
				fCurrentWe = name;
				return fCurrentWe;
			case "OpenProject":
				fBrowserProject = project(name, fCurrentWe);
				return open(fBrowserProject);
			case "CloseProject":
				if (fBrowserProject == null)
					throw refuse("no project in the project browser");
				Object pp = close(fBrowserProject);
				fBrowserProject = null;
				return pp;
			case "LoadFile":
				if (!new File(name).isFile())
					throw refuse("no file " + name);
				fTools.put("SourceEditor", name);
				return name;
			case "RetrieveAll":
				fTools.put("Retriever", search(name, Pattern.quote(name), false));
				return fTools.get("Retriever");
			case "#Project|GetSymbolFromName":
				return search(name, "\\b" + Pattern.quote(name) + "\\b", true);
			case "#Project|GetClassFromName":
				return search(name, "\\b(class|struct)\\s+" + Pattern.quote(name) + "\\b", true);
			case "|Application|ExecPython":
				fScripts.addAll((Vector)pArgs.elementAt(0));
				return new Integer(fScripts.size());
		}
		throw refuse("unknown command " + pCommand);
	}

	/**
	 * Sends the tool command to every other session found through IAC, then shows it here.
	 */
	private static Object broadcast(Vector pParams) throws Exception
	{
		Vector ports = new IAC().lookup();
		for (int i = 0; ports != null && i < ports.size(); i++)
		{
			try
			{
				if (((Integer)ports.elementAt(i)).intValue() != fPort)
					new XmlRpcClient("http://localhost:" + ports.elementAt(i) + "/TANSVC").execute("calld", pParams);
			}
			catch (Exception e)
			{
				System.out.println(fSession + ": no answer from the session on port " + ports.elementAt(i));
			}
		}
		return handle("TANSVC", "bwbroadcast", pParams);
	}

	/**
	 * The lines of the open projects' files that match: as "file:line: text", or, for a symbol or
	 * class query, as structs with the name, file and line.
	 */
	private static Vector search(String pName, String pRegex, boolean pStructs) throws Exception
	{
		Pattern pattern = Pattern.compile(pRegex);
		Vector found = new Vector();
		TreeSet files = new TreeSet();
		for (Enumeration e = fProjects.elements(); e.hasMoreElements(); )
		{
			Project p = (Project)e.nextElement();
			if (p.fOpen)
				files.addAll(p.fFiles);
		}
		for (Object file : files)
		{
			if (((String)file).endsWith(".proj") || !new File((String)file).isFile())
				continue;
			List lines = Files.readAllLines(Path.of((String)file), StandardCharsets.ISO_8859_1);
			for (int i = 0; i < lines.size(); i++)
			{
				if (!pattern.matcher((String)lines.get(i)).find())
					continue;
				if (pStructs)
				{
					Hashtable symbol = new Hashtable();
					symbol.put("Name", pName);
					symbol.put("File", file);
					symbol.put("Line", new Integer(i + 1));
					found.addElement(symbol);
				}
				else
				{
					found.addElement(file + ":" + (i + 1) + ": " + lines.get(i));
				}
			}
		}
		return found;
	}

	private static Object versionControl(String pCommand, Vector pParams) throws Exception
	{
		Vector pips = (Vector)pParams.elementAt(0);
		for (Enumeration e = pips.elements(); e.hasMoreElements(); )
		{
			Hashtable state = fileState(e.nextElement());
			if (pCommand.equals("CheckOut"))
			{
				Hashtable options = (Hashtable)pParams.elementAt(2);
				String[] kinds = { "NoLock", "Concurrent", "Exclusive" };
				for (int i = 0; i < kinds.length; i++)
				{
					if (((Boolean)options.get(kinds[i])).booleanValue())
						state.put("Lock", kinds[i]);
				}
				state.put("Comment", pParams.elementAt(1));
			}
			else if (pCommand.equals("CheckIn"))
			{
				Hashtable attrs = (Hashtable)pParams.elementAt(1);
				String version = (String)state.get("Version");
				int dot = version.lastIndexOf('.') + 1;
				state.put("Version", version.substring(0, dot) + (Integer.parseInt(version.substring(dot)) + 1));
				state.put("State", attrs.get("State"));
				state.put("Comment", attrs.get("Comment"));
				if (!((Boolean)attrs.get("RetainLock")).booleanValue())
					state.put("Lock", "None");
			}
			else
			{
				state.put("Lock", pCommand.equals("Lock") ? "Exclusive" : "None");
				state.put("Comment", pParams.elementAt(1));
			}
		}
		return new Integer(pips.size());
	}

	private static String createProject(String pDir, String pWe, Hashtable pOther) throws Exception
	{
		File dir = new File(absolute(pDir));
		if (!dir.isDirectory())
			throw refuse("no directory " + pDir);
		File dest = pOther.get("DestinationDir") != null ? new File(absolute((String)pOther.get("DestinationDir"))) : dir;
		String name = pOther.get("ProjectName") != null ? (String)pOther.get("ProjectName") : dir.getName();
		Project p = new Project();
		p.fDir = dest;
		p.fPath = new File(dest, name + ".proj").getPath();
		p.fWe = pWe;
		p.fTemplate = pOther.get("Template") != null ? (String)pOther.get("Template") : "";
		addFile(p, p.fPath);
		boolean notRecursive = Boolean.TRUE.equals(pOther.get("NotRecursive"));
		TreeSet files = new TreeSet();
		Files.walk(dir.toPath(), notRecursive ? 1 : Integer.MAX_VALUE).filter(Files::isRegularFile)
			.forEach(f -> files.add(f.toString()));
		for (Object file : files)
		{
			if (!((String)file).endsWith(".proj"))
				addFile(p, (String)file);
		}
		fProjects.put(p.fPath, p);
		save(p);
		return p.fPath;
	}

	/**
	 * The project of that .proj path, read from its file when this session does not know it yet.
	 */
	private static Project project(String pName, String pWe) throws Exception
	{
		String path = absolute(pName);
		Project p = (Project)fProjects.get(path);
		if (p == null)
		{
			if (!path.endsWith(".proj") || !new File(path).isFile())
				throw refuse("no project " + pName);
			p = new Project();
			p.fPath = path;
			p.fDir = new File(path).getParentFile();
			p.fWe = pWe;
			addFile(p, path);
			BufferedReader br = new BufferedReader(new FileReader(path));
			for (String line = br.readLine(); line != null; line = br.readLine())
			{
				if (line.startsWith("File="))
					addFile(p, resolve(p, line.substring(5)));
				else if (line.startsWith("SubProject="))
					p.fSubs.addElement(line.substring(11));
				else if (line.startsWith("Template="))
					p.fTemplate = line.substring(9);
			}
			br.close();
			fProjects.put(path, p);
		}
		return p;
	}

	/**
	 * The project of a ProjectPath string.
	 */
	private static Project projectOf(Object pProjectPath) throws Exception
	{
		ProjectPath pp = new ProjectPath((String)pProjectPath);
		return project(pp.getProject(), pp.getWePath().toString());
	}

	private static String open(Project pProject)
	{
		pProject.fOpen = true;
		return pp(pProject, pProject.fPath);
	}

	private static String close(Project pProject)
	{
		pProject.fOpen = false;
		return pp(pProject, pProject.fPath);
	}

	/**
	 * The open projects that are no open project's sub-project.
	 */
	private static Vector rootProjects()
	{
		Vector roots = new Vector();
		TreeSet paths = new TreeSet(fProjects.keySet());
		for (Object path : paths)
		{
			Project p = (Project)fProjects.get(path);
			boolean sub = false;
			for (Enumeration e = fProjects.elements(); e.hasMoreElements(); )
			{
				Project parent = (Project)e.nextElement();
				sub = sub || (parent.fOpen && parent.fSubs.contains(p.fPath));
			}
			if (p.fOpen && !sub)
				roots.addElement(pp(p, p.fPath));
		}
		return roots;
	}

	private static void save(Project pProject) throws Exception
	{
		PrintWriter pw = new PrintWriter(pProject.fPath);
		pw.println("# project description written by the SNiFF+ session stand-in");
		pw.println("Template=" + pProject.fTemplate);
		pw.println("WorkingEnv=" + pProject.fWe);
		for (Enumeration e = pProject.fFiles.elements(); e.hasMoreElements(); )
		{
			String file = (String)e.nextElement();
			if (!file.equals(pProject.fPath))
				pw.println("File=" + relative(pProject, file));
		}
		for (Enumeration e = pProject.fSubs.elements(); e.hasMoreElements(); )
			pw.println("SubProject=" + e.nextElement());
		for (Enumeration e = pProject.fAttrs.keys(); e.hasMoreElements(); )
		{
			Object type = e.nextElement();
			pw.println("Attribute." + type + "=" + pProject.fAttrs.get(type));
		}
		pw.close();
	}

	private static void addFile(Project pProject, String pFile)
	{
		if (!pProject.fFiles.contains(pFile))
			pProject.fFiles.addElement(pFile);
		if (!fFileStates.containsKey(pFile))
		{
			Hashtable state = new Hashtable();
			state.put("Size", new Integer((int)new File(pFile).length()));
			state.put("Version", "1.1");
			state.put("Lock", "None");
			state.put("State", "");
			state.put("Comment", "");
			fFileStates.put(pFile, state);
		}
	}

	/**
	 * The attribute table of the file that a ProjectItemPath string names in its project.
	 */
	private static Hashtable fileState(Object pItemPath) throws Exception
	{
		return (Hashtable)fFileStates.get(file(pItemPath));
	}

	/**
	 * The absolute path of the file that a ProjectItemPath string names; it must be in its project.
	 */
	private static String file(Object pItemPath) throws Exception
	{
		ProjectItemPath pip = new ProjectItemPath((String)pItemPath);
		Project p = projectOf(pip.getProjectPath().toString());
		String file = resolve(p, pip.getFile());
		if (!p.fFiles.contains(file))
			throw refuse(file + " is not in the project");
		return file;
	}

	private static String pp(Project pProject, String pRoot)
	{
		return new ProjectPath(pProject.fPath, pRoot, new WorkingEnvPath(pProject.fWe)).toString();
	}

	private static String pip(Project pProject, String pFile, String pProjectPath)
	{
		return new ProjectItemPath(relative(pProject, pFile), new ProjectPath(pProjectPath)).toString();
	}

	/**
	 * A file of the project by its path relative to the project's directory, else absolute.
	 */
	private static String relative(Project pProject, String pFile)
	{
		Path dir = pProject.fDir.toPath();
		Path file = Path.of(pFile);
		return file.startsWith(dir) ? dir.relativize(file).toString() : pFile;
	}

	private static String resolve(Project pProject, String pFile)
	{
		return new File(pFile).isAbsolute() ? absolute(pFile) : absolute(pProject.fDir + "/" + pFile);
	}

	private static String absolute(String pPath)
	{
		return new File(pPath).getAbsoluteFile().toPath().normalize().toString();
	}

	/**
	 * preferences.txt: one "type key value" a line; true and false are Booleans.
	 */
	private static void readPreferences() throws Exception
	{
		BufferedReader br = new BufferedReader(new InputStreamReader(SniffSession.class.getResourceAsStream("preferences.txt")));
		for (String line = br.readLine(); line != null; line = br.readLine())
		{
			String[] t = line.trim().split("\\s+", 3);
			if (t.length < 3 || t[0].startsWith("#"))
				continue;
			if (!fPots.containsKey(t[0]))
				fPots.put(t[0], new Hashtable());
			boolean bool = t[2].equals("true") || t[2].equals("false");
			((Hashtable)fPots.get(t[0])).put(t[1], bool ? (Object)Boolean.valueOf(t[2]) : t[2]);
		}
		br.close();
	}

	/**
	 * workingenvs.txt: one node a line, indented by two spaces a level below its parent:
	 * "<_frame_> <name> <key>=<value> ...". Ids are given in the order of the lines; a node's path
	 * is built from the names from its root down.
	 */
	private static void readWorkingEnvs() throws Exception
	{
		BufferedReader br = new BufferedReader(new InputStreamReader(SniffSession.class.getResourceAsStream("workingenvs.txt")));
		Vector nodes = new Vector();
		Vector paths = new Vector();
		int id = 0;
		for (String line = br.readLine(); line != null; line = br.readLine())
		{
			if (line.trim().equals("") || line.trim().startsWith("#"))
				continue;
			int depth = (line.length() - line.stripLeading().length()) / 2;
			String[] t = line.trim().split("\\s+");
			Hashtable node = new Hashtable();
			node.put("_frame_", t[0]);
			node.put("Id", new Integer(++id));
			node.put(t[0].equals("WorkingEnvConfiguration") ? "Configuration" : "Name", t[1]);
			for (int i = 2; i < t.length; i++)
				node.put(t[i].substring(0, t[i].indexOf('=')), t[i].substring(t[i].indexOf('=') + 1));
			nodes.setSize(depth);
			paths.setSize(depth);
			if (depth == 0)
			{
				fWeRoots.addElement(node);
			}
			else
			{
				Hashtable parent = (Hashtable)nodes.elementAt(depth - 1);
				if (!parent.containsKey("Childs"))
					parent.put("Childs", new Vector());
				((Vector)parent.get("Childs")).addElement(node);
			}
			String path = (depth == 0 ? "" : (String)paths.elementAt(depth - 1)) + "/" + t[1];
			nodes.addElement(node);
			paths.addElement(path);
			fWePaths.put(node.get("Id"), new WorkingEnvPath(path, "DEFAULT").toString());
		}
		br.close();
	}
}
