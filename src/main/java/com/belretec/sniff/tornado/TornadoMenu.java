package com.belretec.sniff.tornado;

import com.belretec.sniff.sniffaccess.SniffAccess;
import com.belretec.sniff.sniffaccess.WorkingEnvPath;
import com.belretec.sniff.util.Tracer;
import com.belretec.tornado.project.gui.framework.IProjectPlugin;
import com.belretec.tornado.project.gui.framework.IViewBrowser;
import com.belretec.tornado.project.gui.framework.ProjectAction;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * Adds "Generate SNiFF+ Projects" to the Tornado project menu: mirrors the workspace as SNiFF+
 * projects in the working environment named by the system property SNIFF4_WE and shows the
 * generated workspace project in the session. Terminating the plugin terminates the session.
 */
public class TornadoMenu
implements
	IProjectPlugin
{

   public void initialize(IViewBrowser viewBrowser) {
   		Tracer.trace("TornadoMenu","tornado menu initialized");
    }
   	public void initializeStates()
    {
    }

	public void terminate(){
		Tracer.trace("TornadoMenu","tornado menu terminated");
		SniffProxy.terminate();
	}

   	public Action[] getProjectMenuActions()
    {
    	return new Action[]{generateAction};
    }

   	public Action[] getToolbarActions()
    {
    	return null;
    }

    private Action generateAction = new ProjectAction( "Generate SNiFF+ Projects", "g") {

        public void actionPerformed(ActionEvent action) {
            SniffProxy proxy = SniffProxy.getInstance();
            if (proxy != null && proxy.getSniffAccess() != null) {
                SniffAccess sa = proxy.getSniffAccess();
                WorkingEnvPath wep = sa.findWorkingEnvPath(System.getProperty("SNIFF4_WE"));
                Tracer.trace("TornadoMenu","working environment: " + wep);
                if (wep != null) {
                    String projName = new SniffProjectGenerator(sa, null).generate(wep);
                    sa.openProject(projName, wep);
                }
            }
        }

    };

}
