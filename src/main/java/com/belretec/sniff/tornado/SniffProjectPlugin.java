/*
 * Adds a SNiFF+ "Edit File" action to the Tornado project browser. initialize registers the plugin
 * as the browser's action server. getContextActions offers the action only for a SourceFile, and
 * only while SniffProxy is running and SNiFF+ has a root project open. When run, the action opens
 * the browser's current selection in the SNiFF+ editor by its string form and brings SNiFF+ to the
 * front. No project menu or toolbar actions are supplied.
 */
package com.belretec.sniff.tornado;

import com.belretec.sniff.sniffaccess.ProjectPathArray;
import com.belretec.sniff.sniffaccess.SniffAccess;
import com.belretec.sniff.util.Tracer;
import com.belretec.tornado.project.gui.framework.IActionServer;
import com.belretec.tornado.project.gui.framework.IProjectPlugin;
import com.belretec.tornado.project.gui.framework.IViewBrowser;
import com.belretec.tornado.project.gui.framework.ProjectAction;
import com.belretec.tornado.project.project.framework.SourceFile;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class SniffProjectPlugin
implements 
	IProjectPlugin, IActionServer
{

   IViewBrowser fViewBrowser;
   
   public SniffProjectPlugin() {
   		Tracer.trace("SniffProjectPlugin","sniff plugin contructed");
   }
   
   public void initialize(IViewBrowser viewBrowser) {
   		Tracer.trace("SniffProjectPlugin","sniff plugin initialized");
        fViewBrowser = viewBrowser;
		// Must run before the action fires, since the action reads fViewBrowser.
		fViewBrowser.installActionServer(this);
    }
   	public void initializeStates()
    {
    }
    
	public void terminate(){
		Tracer.trace("SniffProjectPlugin","sniffplugin terminated");
	}
	
	public Action[] getContextActions( Object event )
    {
        if (event instanceof SourceFile) 
        {
			if (SniffProxy.isRunning() && SniffProxy.getInstance()!= null){
				// are there opened running sniff projects
				SniffAccess sa = SniffProxy.getInstance().getSniffAccess();
				ProjectPathArray ppa = sa.getAllRootProjects();				
				if(ppa!=null && !ppa.getVector().isEmpty()){
        	    	// The array holds the action followed by a null entry; every other path
        	    	// returns an empty array.
        	    	return new Action[]{menuAction, null};
        		}
        	}
        }
        return new Action[0];
    }
    
   	public Action[] getProjectMenuActions()
    {
    	return null;
    }
    
   	public Action[] getToolbarActions()
    {
    	return null;
    }
    
    /**
     * Checks the proxy and the selection type again when invoked. The selection is taken from the
     * browser at that moment, not from the object passed to getContextActions.
     */
    private Action menuAction = new ProjectAction( "SNiFF+ Edit File", "e") {

        public void actionPerformed(ActionEvent action) {
            Object projectObject = fViewBrowser.getSelectedObject();
            if (SniffProxy.isRunning() && SniffProxy.getInstance()!= null){
				    SniffAccess sa = SniffProxy.getInstance().getSniffAccess();
            
    		        if(projectObject instanceof SourceFile) {
    		            	// The SourceFile's toString is what is passed to the editor as the
    		            	// file name.
    		            	String fileName = ((SourceFile)projectObject).toString();
    		            	Tracer.trace("SniffProjectPlugin",projectObject.getClass().getName());
        	            Tracer.trace("SniffProjectPlugin",fileName);
    
       					sa.showFileInEditor(fileName);
    
                    	sa.bringOnTop(true);
                    	
                }
            }
        }

    };

}
