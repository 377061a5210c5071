/*
 * Lists the window-side services around a Project: access to the project, frame, canvas, clipboard
 * and application, plus command registration and menu updates. It also covers saving and autosave,
 * progress reporting, and the project's directories. Each directory is offered both as a String
 * and as a File, and ReportProgress comes in two overloads.
 */
package bridevik.app.project;

import bridevik.InternalClipboard;
import bridevik.MonthCanvas;
import bridevik.app.Application;
import bridevik.app.commands.Command;
import bridevik.logic.BackgroundImageConvertor;
import bridevik.spool.Spooler;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JFrame;

public interface ProjectWindow {
	Project getProject();
	File GetProjectFile();

	void RegisterCommand(Command c);
	void UpdateMenus();
	void MarkForSave();
	void UnRegisterCommand();
	void DoRepaint();
	InternalClipboard GetClipboard();
	JFrame getFrame();
	MonthCanvas GetMonthView();
	Application getApplication();
	
	void setSpooler(Spooler s);
	
	void ReportProgress(boolean started, String mess);
	void ReportProgress(boolean finished);
	
	BackgroundImageConvertor GetBackgroundImageConvertor();
	void setDialogsDisabled(boolean b);
	/**
	 * PerformSave returns a boolean in both forms, one of which takes an extra boolean flag.
	 */
	boolean PerformSave(boolean b);
	boolean PerformSave();

	void AutoSave();

	String GetProjectDirectory();
	String GetProjectTempDirectory();
	String GetProjectWebDirectory();
	String GetProjectPrintDirectory();

	File GetProjectDirectoryFile();
	File GetProjectTempDirectoryFile();
	File GetProjectWebDirectoryFile();
	File GetProjectPrintDirectoryFile();

	void SetMonthChoice(int slide_show_page);
	
	void UpdateMonthChoiceUI(int slide_show_page, boolean select);
	
	void UpdateDesktopSize();
	Dimension GetScrollerSize();
	Rectangle GetScrollRectMax();
	
	int IsNavigationClick(Point point);
	void PrevButtonMouseReleased(MouseEvent e);
	void NextButtonMouseReleased(MouseEvent e);
	

}
