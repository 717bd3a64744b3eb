/*
 * Builds a tree of SNiFF+ projects that mirrors a Tornado workspace. generate(WorkingEnvPath)
 * reads an integration preference that picks the template and turns on build settings, shows the
 * progress dialog, and switches SniffAccess to non-interactive silent mode. It then creates a
 * project for the workspace file, clears its files, adds the workspace file and any Makefiles, and
 * links a header project if that file exists. divideProjects creates one project per component,
 * domain, system and boot application, keyed by Tornado project file. addSubprojects links them by
 * their .wpj references, and components or domains left unclaimed go under the workspace project.
 */
package com.belretec.sniff.tornado;

import com.belretec.sniff.sniffaccess.GenProjectAttributes;
import com.belretec.sniff.sniffaccess.ProjectItemPath;
import com.belretec.sniff.sniffaccess.ProjectPath;
import com.belretec.sniff.sniffaccess.SniffAccess;
import com.belretec.sniff.sniffaccess.WorkingEnvPath;
import com.belretec.sniff.util.Tracer;
import com.belretec.tornado.project.project.BootAppProject;
import com.belretec.tornado.project.project.ComponentProject;
import com.belretec.tornado.project.project.DomainProject;
import com.belretec.tornado.project.project.SystemProject;
import com.belretec.tornado.project.project.framework.DefaultProject;
import com.belretec.tornado.project.project.framework.Workspace;
import com.belretec.tornado.project.project.framework.WorkspaceManager;
import com.belretec.tornado.project.utils.ExtendedFile;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JFrame;

public class SniffProjectGenerator {

	
	private SniffAccess fSniffAccess;
	private JFrame fMainFrame;
	private ProgressFrame fProgress;
	private boolean fRemoveAllFiles = true;
	/**
	 * Set from the preferences in generate; when true, components get a linker target and the
	 * other project types get a BuildSupport attribute.
	 */
	private boolean fIntegrationVersion = false;
	/**
	 * Template passed to every createProject call; generate replaces it with the build template
	 * when the integration preference is on.
	 */
	private String fTemplate = "TornadoBrowseOnly_nobuild.ptmpl";
	
	/**
	 * Private, so an instance can only be made with a SniffAccess and main frame.
	 */
	private SniffProjectGenerator(){
				
	}
	
	public SniffProjectGenerator(SniffAccess sa, JFrame main){
		Tracer.trace("SniffProjectGenerator","constructed");
		fSniffAccess = sa;
		fMainFrame = main;
		
		
	}
	
	
	/**
	 * Returns the SNiFF+ project name created for the workspace, or "" if none was created. If an
	 * exception occurs after creation, the catch still returns that name, since it is assigned
	 * first.
	 */
	public String generate(WorkingEnvPath wep){
		
		String genrT3ProjName = "";
		
		try {
			
			
			Hashtable preferences =  fSniffAccess.getPreferences("3rdPartyIntegrations");
			if(preferences !=null) {
				// The cast and unboxing throw if the key is missing or not a Boolean. The catch
				// below then restores both modes and returns "", with fProgress still null.
				fIntegrationVersion = ((Boolean)preferences.get("TornadoSniffPro")).booleanValue();
				if(fIntegrationVersion){
					Tracer.trace("SniffProjectGenerator","Pro integvration activated");
					fTemplate = "TornadoII_build.ptmpl";
				}
			}
			
			//create progress frame
			fProgress = new ProgressFrame(fMainFrame);
			fProgress.setVisible(true);
			// updateProgress adds rather than sets: 5 here, 10 below, 1 per listed file, 5 per
			// workspace project and 10 per addSubprojects call. Any step that would reach 100 is
			// dropped.
			updateProgress(5);
			
			// turn off interactive dialogs
			fSniffAccess.setInteractiveMode(false);
			// Both modes are switched back at the end and in the catch block, so the SNiFF+
			// session is not left silent on either path.
			fSniffAccess.setSilentMode(true);
			
			// get the workspace
			Workspace workspace = WorkspaceManager.getInstance().getWorkspace();
			
			
			// The workspace goes through generate(DefaultProject); because it is a Workspace, its
			// project name is set from its file name.
			genrT3ProjName = generate(workspace,wep);
			
			if((genrT3ProjName!=null)&&!genrT3ProjName.equals("")){
				ProjectPath pPath = fSniffAccess.openProjectWithoutGUI(genrT3ProjName,wep);
				removeAllFiles(pPath);
				
				//Add the workspace file
				fSniffAccess.addFile(pPath, ((DefaultProject)workspace).getFile().getAbsolutePath());
				
				// add Makefile
				String generatedProjectName = genrT3ProjName.substring(0,genrT3ProjName.lastIndexOf("/"));
				
				File mFile = new File(generatedProjectName+"/Makefile");
				if(mFile.exists())
					fSniffAccess.addFile(pPath, generatedProjectName+"/Makefile");
			
				File rsFile = new File(generatedProjectName+"/Makefile_sniff");
				if(rsFile.exists())
					fSniffAccess.addFile(pPath, generatedProjectName+"/Makefile_sniff");
				
				
				// set buildsupport attriute
				if(fIntegrationVersion) {
					// Only the workspace project gets BuildSupport true; divideProjects gives
					// domain, system and boot application projects false.
					fSniffAccess.setProjectAttributes(pPath,"BuildSupport", new Boolean(true));
					fSniffAccess.save(pPath);
				}
				fSniffAccess.closeProjectWithoutGUI(pPath);
			}
			
			
			// adjustable value
			updateProgress(10);
			
			// link with tornado header project
			String tornadoString = System.getProperty("wind.base")+"/target/h/Tornado_AE_header.proj";
			Tracer.trace("SniffProjectGenerator","tornado header path: "+tornadoString);
			File f = new File(tornadoString);
			if((f.exists())&&(genrT3ProjName!=null)&&!genrT3ProjName.equals("")) 
				fSniffAccess.addSubProject(genrT3ProjName, tornadoString,wep);
				
			/* different project lists used to create the project tree
			 * Then SNIFF project tree is very flat the following links are
			 * in scheme:
			 * - header->systems and bootApps
			 * - system->domains
			 * - domain->components
			 * - bootApp->components
			 */
			Hashtable systems = new Hashtable();
			Hashtable components = new Hashtable();
			Hashtable domains = new Hashtable();
			Hashtable bootApps = new Hashtable();
			// All five tables are keyed by the Tornado project file. projNames maps each file to
			// the SNiFF+ name made for it, so .wpj entries found in a parent can be resolved.
			Hashtable projNames = new Hashtable();	
			
			
			// seperate the projects by types
			divideProjects(workspace,wep,systems, components, domains, bootApps,projNames);
		
			// create tree structure
			addSubprojects(wep,domains, components,projNames, false,null);
			addSubprojects(wep,systems, domains,projNames, true,genrT3ProjName);
			addSubprojects(wep,bootApps, components,projNames, true,genrT3ProjName);
			
			// add unhandeled components
			if((genrT3ProjName!=null)&&!genrT3ProjName.equals("")){
	  			// Only projects with no domain, system or boot application parent reach the
	  			// workspace project directly.
	  			addUnhandeltProjects(wep,genrT3ProjName,components,projNames);
	  			addUnhandeltProjects(wep,genrT3ProjName,domains,projNames);
	  		}
			fSniffAccess.setInteractiveMode(true);
			fSniffAccess.setSilentMode(false);
			fProgress.setVisible(false);
			return genrT3ProjName;
			
			
		} catch(Exception e) {
			
			Tracer.trace("SniffProjectGenerator","exception occured during projectgeneration");
			e.printStackTrace();
			fSniffAccess.setInteractiveMode(true);
			fSniffAccess.setSilentMode(false);
			if (fProgress != null)
				fProgress.setVisible(false);
			return genrT3ProjName;
		}	
				
	}
	
	
	/**
	 * Derives the directory and name from the project file. For "/w/p/comp.wpj" the directory is
	 * "/w/p/" and the name is "comp", cut at the first dot. Returns "" when the project has no
	 * file, and otherwise whatever createProject returns.
	 */
	public String generate(DefaultProject dp, WorkingEnvPath wep){
		
		Tracer.trace("SniffProjectGenerator","generated project");
		//default projectname
		String projName;
		String generatedProjectName="";
		
		
		ExtendedFile ef = dp.getFile();
		if(ef!=null) {

			String tornadoProjName = ef.getName();  // filename
			String genProjectDirectory = ef.getAbsolutePath().substring(0, ef.getAbsolutePath().indexOf(tornadoProjName)); //genPath
		
			//obtain SNiFF project name
			projName = tornadoProjName.substring(0,tornadoProjName.indexOf("."));
			Tracer.trace("SniffProjectGenerator","T3 Projname: "+tornadoProjName);
			Tracer.trace("SniffProjectGenerator","Projectname: "+projName);
			
			
			GenProjectAttributes gpa = new GenProjectAttributes();
			//SNiFF project name
			if(dp instanceof Workspace)
				gpa.setProjectName(projName);
			// template to use
			gpa.setTemplate(fTemplate);
			// create a project not recursive
			gpa.setNotRecursive(true);
			//directory
			gpa.setDestinationDir(genProjectDirectory);
			
			generatedProjectName = fSniffAccess.createProject(genProjectDirectory,wep,gpa);
			
		}
		
		return generatedProjectName;
	
	}
	
	
	/**
	 * Paints the main frame and the dialog directly through their current Graphics after each
	 * step, instead of waiting for a queued repaint.
	 */
	private void updateProgress(int value) {
		if(fMainFrame!=null)
			fMainFrame.paint(fMainFrame.getGraphics());
		
		fProgress.incValue(value);
		fProgress.paint(fProgress.getGraphics());
	}
	
	/**
	 * Removes every listed file except the one reported by getProjectItemPathOfPDF. If that lookup
	 * returns null, nothing is removed, though progress still advances by one per file.
	 */
	private void removeAllFiles(ProjectPath pp) {
			
			ProjectItemPath pdf = fSniffAccess.getProjectItemPathOfPDF(pp);
			if(pp!=null) {
				// remove all Files
				Vector files = fSniffAccess.getFiles(pp);
				
				
				if((files!=null)&&(files.size()>0)){
					for (Enumeration e = files.elements(); e.hasMoreElements() ;) {
						ProjectItemPath pip = new ProjectItemPath((String)e.nextElement());
						if((pdf !=null)&&!(pdf.getFile().equals(pip.getFile())))
							fSniffAccess.removeFile(pp,pip);
						
						//progress bar update
						updateProgress(1);
					
					}
					
				}
			}
	}
	
	/**
	 * Walks the workspace's projects once, generating a SNiFF+ project for each known type and
	 * recording it in its type table and in projNames. Unknown types are only traced and never
	 * linked.
	 */
	private void divideProjects(Workspace workspace, WorkingEnvPath wep, Hashtable systems, Hashtable components, Hashtable domains, Hashtable bootApps, Hashtable projNames){
		
		for(Enumeration projects = workspace.getProjects(); projects.hasMoreElements(); ){
			
			Object o = projects.nextElement();
			String genrT3ProjName = "";
			if(o instanceof ComponentProject ){
				ComponentProject cp = (ComponentProject )o;
				
				// A component project is opened, given a linker target under integration, filled
				// with its sources, saved where needed and closed again.
				genrT3ProjName = generate (cp,wep);
				
				ProjectPath pPath = fSniffAccess.openProjectWithoutGUI(genrT3ProjName,wep);
				
				
				ExtendedFile ef = cp.getFile();
				components.put(ef,cp);
				projNames.put(ef,genrT3ProjName);
		
				
				// set build support
				if(fIntegrationVersion) {
					// Target name is the generated project's file name without directory and last
					// extension, plus ".out": "/w/c/comp.proj" gives "comp.out".
					setBuildTarget(genrT3ProjName.substring(genrT3ProjName.lastIndexOf("/")+1,genrT3ProjName.lastIndexOf(".")) + ".out", pPath);
					fSniffAccess.save(pPath);
				}
				// collect sources
				for(Enumeration e = cp.enumerateProjectFiles(); e.hasMoreElements(); ){
					ExtendedFile efc = (ExtendedFile)e.nextElement();
					String genSource = efc.getAbsolutePath().substring(0, efc.getAbsolutePath().indexOf(efc.getName()));
					// do not add a file, if it is in the genrated project directory
					String comppath = ef.getAbsolutePath().substring(0,ef.getAbsolutePath().indexOf(ef.getName()));
					// Sources in the component's own directory are skipped. With the component at
					// "/w/c/c.wpj", "/w/c/main.c" is left out while "/src/main.c" is added.
					if(!genSource.equals(comppath)) 
						fSniffAccess.addFile(pPath,efc.getAbsolutePath());
				
					Tracer.trace("SniffProjectGenerator","Source: "+efc.toString());
					 		
				}
				// close project
				fSniffAccess.closeProjectWithoutGUI(pPath);
				
				
				
			} else if(o instanceof DomainProject ){
				DomainProject dp = (DomainProject)o;
				
				genrT3ProjName = generate (dp,wep);
				
				
				ExtendedFile ef = dp.getFile();
				domains.put(ef,dp);
				projNames.put(ef,genrT3ProjName);
				
			
				// set build support
				if(fIntegrationVersion) {
					ProjectPath pPath = fSniffAccess.openProjectWithoutGUI(genrT3ProjName,wep);
					fSniffAccess.setProjectAttributes(pPath,"BuildSupport", new Boolean(false));
					fSniffAccess.save(pPath);
					fSniffAccess.closeProjectWithoutGUI(pPath);
				}
				
			} else if(o instanceof SystemProject ){
				SystemProject sp = (SystemProject)o;
		
				genrT3ProjName = generate (sp,wep);
				
				systems.put(sp.getFile(),sp);
				projNames.put(sp.getFile(),genrT3ProjName);
			
				// set build support
				if(fIntegrationVersion) {
					ProjectPath pPath = fSniffAccess.openProjectWithoutGUI(genrT3ProjName,wep);
					fSniffAccess.setProjectAttributes(pPath,"BuildSupport", new Boolean(false));
					fSniffAccess.save(pPath);
					fSniffAccess.closeProjectWithoutGUI(pPath);
				}
			
			} else if(o instanceof BootAppProject ){
				BootAppProject bp = (BootAppProject)o;
			
				genrT3ProjName = generate (bp,wep);
				
				bootApps.put(bp.getFile(),bp);
				projNames.put(bp.getFile(),genrT3ProjName);
				
				// set build support
				if(fIntegrationVersion) {
					ProjectPath pPath = fSniffAccess.openProjectWithoutGUI(genrT3ProjName,wep);
					fSniffAccess.setProjectAttributes(pPath,"BuildSupport", new Boolean(false));
					fSniffAccess.save(pPath);
					fSniffAccess.closeProjectWithoutGUI(pPath);
				}
				
			} else {
				Tracer.trace("SniffProjectGenerator","other project object");
				Tracer.trace("SniffProjectGenerator","Class:"+(o.getClass().getName()));
			}
			// adjustable value
			updateProgress(5);
		}
		
	}

	/**
	 * For each parent, links it under the workspace project when addToTornado is set and that name
	 * is non-empty. It then links every .wpj file it lists (any case) that has a non-empty entry
	 * in projNames, and removes that file from subprojects. Parents are visited in hashtable
	 * order.
	 */
	private void addSubprojects(WorkingEnvPath wep, Hashtable parentProjects, Hashtable subprojects
								,Hashtable projNames, boolean addToTornado, String tornadoName){
		for(Enumeration projects = parentProjects.elements(); projects.hasMoreElements(); ){
			DefaultProject dp = (DefaultProject)projects.nextElement();
			
			String parentName = (String)projNames.get(dp.getFile());
			// add to header
			if(addToTornado&&(tornadoName!=null)&&!tornadoName.equals(""))
				fSniffAccess.addSubProject(tornadoName,parentName,wep);
			
			for(Enumeration eFiles = dp.enumerateProjectFiles(); eFiles.hasMoreElements(); ){
				ExtendedFile ef = (ExtendedFile)eFiles.nextElement();
				if(ef.getName().toLowerCase().endsWith(".wpj")){
					String sProjName = (String)projNames.get(ef);
					if((sProjName!=null)&&!sProjName.equals("")){
						// add as subproject
						fSniffAccess.addSubProject(parentName,sProjName,wep);
						// remove from hashtable
						subprojects.remove(ef);
					} 
				}
			}
		}
		// One step of 10 per call, however many parents were handled.
		updateProgress(10);
	}
	
	/**
	 * Links every project still in the table directly under the workspace project, using its name
	 * from projNames.
	 */
	private void addUnhandeltProjects(WorkingEnvPath wep, String tornado, Hashtable unhandeltComponents, Hashtable projNames){
		for(Enumeration e = unhandeltComponents.elements(); e.hasMoreElements(); ){
			Tracer.trace("SniffProjectGenerator", "Add unhandelt component");
			String compProjectName = (String)projNames.get(((DefaultProject)e.nextElement()).getFile());
			fSniffAccess.addSubProject(tornado,compProjectName,wep);
		}
	}
	
	/**
	 * Merges into the existing Targets table, or into a new one, replacing any entry with the same
	 * name. The target maps to a table holding BuildTool=Linker. The caller saves the project
	 * afterwards.
	 */
	private void setBuildTarget(String targetName, ProjectPath pPath) {
			Hashtable targets = fSniffAccess.getProjectAttributes(pPath,"Targets");
			if(targets==null)
				targets = new Hashtable();
			Hashtable buildTool = new Hashtable();
			buildTool.put("BuildTool","Linker");
			targets.put(targetName,buildTool);
			fSniffAccess.setProjectAttributes(pPath, "Targets", targets);
			
	}
	
	/**
	 * Adds each project file by absolute path, without the same-directory filter used for
	 * components in divideProjects.
	 */
	private void addFiles(DefaultProject dp, ProjectPath pPath) {
			Tracer.trace("SniffProjectGenerator", "add files");			
		
			for(Enumeration e = dp.enumerateProjectFiles(); e.hasMoreElements(); ){
				ExtendedFile ef = (ExtendedFile)e.nextElement();
				Tracer.trace("SniffProjectGenerator", ef.getAbsolutePath());
				fSniffAccess.addFile(pPath,ef.getAbsolutePath());
			}
			
			
	}

}
