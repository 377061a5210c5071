/*
 * Base for spoolers that print locally; PrintingDone does nothing here.
 */
package bridevik.spool;

import bridevik.app.project.ProjectWindow;

public abstract class LocalJobsSpooler extends Spooler {

	public LocalJobsSpooler(ProjectWindow fProjectWindow) {
		super(fProjectWindow);
	}

	protected void PrintingDone() {
	}
}
