/*
 * Stand-in for the Tornado project browser, the host program that loads this project's plug-ins;
 * no rebuild of it. Run as: TornadoHost <plug-in class>... <file>...
 * It loads the plug-in classes named on its command line and initializes them with itself as the
 * browser, performs their project-menu actions, then selects each named file as a SourceFile,
 * prints the context actions that the installed action servers offer for it (a null entry is a
 * separator) and performs them. At the end it terminates the plug-ins, as the browser does when it
 * closes. The workspace is the file named by -Dtornado.workspace.
 */
package stubs;

import com.belretec.tornado.project.gui.framework.IActionServer;
import com.belretec.tornado.project.gui.framework.IProjectPlugin;
import com.belretec.tornado.project.gui.framework.IViewBrowser;
import com.belretec.tornado.project.project.framework.SourceFile;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.Action;

public class TornadoHost
implements IViewBrowser
{
	private Vector fPlugins = new Vector();
	private Vector fActionServers = new Vector();
	private Object fSelected;

	public void installActionServer(IActionServer pActionServer)
	{
		fActionServers.addElement(pActionServer);
	}

	public Object getSelectedObject()
	{
		return fSelected;
	}

	/**
	 * Loads and initializes the plug-in, then performs its project-menu actions.
	 */
	public IProjectPlugin load(String pClassName) throws Exception
	{
		IProjectPlugin plugin = (IProjectPlugin)Class.forName(pClassName).getDeclaredConstructor().newInstance();
		plugin.initialize(this);
		fPlugins.addElement(plugin);
		perform(plugin.getProjectMenuActions());
		return plugin;
	}

	/**
	 * Selects the file, prints the context actions offered for it and performs them; returns them.
	 */
	public Vector select(String pFile)
	{
		fSelected = new SourceFile(pFile);
		Vector offered = new Vector();
		for (int i = 0; i < fActionServers.size(); i++)
		{
			Action[] actions = ((IActionServer)fActionServers.elementAt(i)).getContextActions(fSelected);
			for (int k = 0; k < actions.length; k++)
				offered.addElement(actions[k] == null ? "----" : actions[k].getValue(Action.NAME));
			System.out.println("context actions for " + fSelected + ": " + offered);
			perform(actions);
		}
		return offered;
	}

	public void terminate()
	{
		for (int i = 0; i < fPlugins.size(); i++)
			((IProjectPlugin)fPlugins.elementAt(i)).terminate();
	}

	private void perform(Action[] pActions)
	{
		for (int i = 0; pActions != null && i < pActions.length; i++)
		{
			if (pActions[i] != null)
			{
				System.out.println("perform: " + pActions[i].getValue(Action.NAME));
				pActions[i].actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, (String)pActions[i].getValue(Action.NAME)));
			}
		}
	}

	public static void main(String[] pArgs) throws Exception
	{
		TornadoHost host = new TornadoHost();
		for (int i = 0; i < pArgs.length; i++)
		{
			if (!new File(pArgs[i]).exists())
				host.load(pArgs[i]);
		}
		for (int i = 0; i < pArgs.length; i++)
		{
			if (new File(pArgs[i]).exists())
				host.select(pArgs[i]);
		}
		host.terminate();
		System.exit(0);
	}
}
