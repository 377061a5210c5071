/*
 * Applies a set of formatting settings to a template object and can put the earlier ones back.
 * DoIt and UndoIt both copy formatting from a settings object onto the target with
 * TransferFormatting, mark the project for saving and repaint the window. Only DoIt also
 * revalidates the project.
 */
package bridevik.app.commands;

import bridevik.app.project.Project;
import bridevik.app.project.ProjectWindow;
import bridevik.template.TemplateObject;
import bridevik.utils.Debug;

public class TemplateObjectSettingsCommand extends Command
{
	private Project fProject;

	private TemplateObject fTemplateObject;
	private TemplateObject fOldSettings;
	private TemplateObject fNewSettings;

	/**
	 * Caller-supplied name, used in getName and in the undo text.
	 */
	private final String msg;

	protected String getName()
	{ return "TemplateObjectSettingsCommand: (" + msg + ")"; }


	/**
	 * Takes a clone of the target as the old settings, so it must be called before the target is
	 * changed.
	 */
	public TemplateObjectSettingsCommand(
		String name,
		ProjectWindow theWindow,
		Project fProject,
		TemplateObject fTemplateObject,
		TemplateObject fNewSettings
		)
	{
		this(name, theWindow, fProject, fTemplateObject, (TemplateObject)fTemplateObject.clone(), fNewSettings);
	}


	public TemplateObjectSettingsCommand(
		String name,
		ProjectWindow theWindow,
		Project fProject,
		TemplateObject fTemplateObject,
		TemplateObject fOldSettings,
		TemplateObject fNewSettings
		)
	{
		super(theWindow);

		msg = name;

		this.fTemplateObject = fTemplateObject;
		this.fOldSettings = fOldSettings;
		this.fNewSettings = fNewSettings;
		this.fProject = fProject;

		this.setUndoString("Undo " + name);
	}


	public void Commit()
	{
		// The references are nulled after the superclass commit, so DoIt and UndoIt cannot run
		// afterwards.
		super.Commit();

		fProject = null;
		fTemplateObject = null;
		fOldSettings = null;
		fNewSettings = null;
	}


	public void DoIt()
	{
		Debug.DebugStr("getClipToPage before", fTemplateObject.getClipToPage());
		Debug.DebugStr("getClipToPage fNewSettings after", fNewSettings.getClipToPage());
		// Formatting flows from the settings object into fTemplateObject; the Debug lines around
		// it log the clip-to-page flag on both sides.
		this.fNewSettings.TransferFormatting(this.fTemplateObject);
		Debug.DebugStr("getClipToPage fNewSettings after", fNewSettings.getClipToPage());
		Debug.DebugStr("getClipToPage after", fTemplateObject.getClipToPage());

		fProject.MarkForSave();
		fProject.revalidate();

		super.DoIt();

		this.fTheWindow.DoRepaint();
	}


	public void UndoIt()
	{
		this.fOldSettings.TransferFormatting( this.fTemplateObject );

		fProject.MarkForSave();

		super.UndoIt();

		this.fTheWindow.DoRepaint();
	}
}
