/*
 * Sets up a calendar frame with a month canvas for a test, loads a template from a given file into
 * it, shows the frame and hands the frame, canvas and template to subclasses through protected
 * getters. The constructor runs these steps in order and logs the elapsed time between them with
 * debugTime. Any exception stops the chain, and the fields for the later steps stay null. Open
 * tries the file as XML first and falls back to a binary layout, returning null if both reads
 * fail.
 */
package bridevik.utils.testing;

import bridevik.CalFrame;
import bridevik.MonthCanvas;
import bridevik.app.Application;
import bridevik.app.project.ProjectWindow;
import bridevik.io.CalDataInputStream;
import bridevik.io.Preferences;
import bridevik.template.Template;
import bridevik.utils.Debug;
import bridevik.utils.Environment;

import java.awt.Color;
import java.awt.Point;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

abstract public class ContactSheetTest {

    private final Environment env = new Environment();
    private final ProjectWindow calframe;
    private final MonthCanvas canvas;
    private final Template template;
    
    protected final Environment GetEnvironment() {
        return env;
    }
    protected final ProjectWindow getCalFrame() {
        return calframe;
    }
    protected final MonthCanvas getMonthCanvas() {
        return canvas;
    }
    protected final Template getTemplate() {
        return template;
    }

    /**
     * Timestamp in milliseconds of the previous debugTime call; -1 means there has been no call
     * yet.
     */
    private long last = -1;
    /**
     * Returns the milliseconds since the previous call and prints them with msg; on the first call
     * nothing is printed, since there is no earlier time to compare with.
     */
    protected long debugTime(String msg) {
        long now = System.currentTimeMillis();
        long diff = now - last;
        if (last != -1) {
            System.out.println(msg + ": " + diff + " seconds");
        }
        last = now;
        return diff;
    }

    protected ContactSheetTest(String filename) {
        CalFrame _frame = null;
        MonthCanvas _canvas = null;
        Template _template = null;
        debugTime("begin");

        try {
            debugTime("begin 1");
            // A missing file is only logged, and construction continues.
            if(!new File(filename).exists())
                Debug.DebugStr("ContactSheetTest: !new File(filename).exists())\t");
            debugTime("begin 2");
            _frame = new CalFrame(new File(filename).getParentFile());
            debugTime("begin 2a");
            Application fApplication = new Application(null, false);
            debugTime("begin 2b");
            Preferences pref = Environment.GetUserPreferences();
            // Frame settings are read from the user preferences by number, with the second
            // argument of each GetPreference call as the fallback value.
            _frame.initComponents(
                    fApplication,
                    pref.GetPreference(6, false),
                    pref.GetPreference(10, 0),
                    pref.GetPreference(2, Color.white),
                    pref.GetPreference(4, false),
                    pref.GetPreference(5, Color.white),
                    pref.GetPreference(7, 0),
                    new Point(
                            pref.GetPreference(8, 0),
                            pref.GetPreference(9, 0)
                            ));
            debugTime("begin 3");
            _canvas = new MonthCanvas();
            debugTime("begin 4");
            _frame.getContentPane().add(_canvas);
            debugTime("begin 5");
            _canvas.initContactSheet(
                    _frame,
                    true,
                    4,
                    Color.black,
                    false,
                    Color.white,
                    1,
                    new Point(3,2)
                    );
            debugTime("begin 6");
            // Open may return null, and the result is set on the month view either way.
            _template = Open(filename, _canvas);
            debugTime("begin 6a");
            _frame.GetMonthView().SetTemplate(_template);
            debugTime("begin 7");
            _frame.show();
            debugTime("begin 8");
        } catch (Exception e) {
            Debug.DebugStr(e.getMessage());
            Debug.DebugStr(e.getLocalizedMessage());
        }

        // The locals are copied into the final fields here, after the try, so each final field is
        // assigned exactly once whether or not setup failed.
        this.calframe = _frame;
        this.canvas = _canvas;
        this.template = _template;
        if (calframe != null)
            calframe.getFrame().setLocation(500,500);
    }

    private static Template Open(String fileName, MonthCanvas aCanvas) {
        try {
            // The first attempt reads the file as XML into the canvas's template.
            Template fTheTemplate = aCanvas.GetTemplate();
            fTheTemplate.doReadXML(fileName);
            return fTheTemplate;
        } catch (Exception e) {
            Debug.DebugStr("Open a: " + e.getMessage());
            // Fall back to the binary template format
            Template fTheTemplate = aCanvas.GetTemplate();
            FileInputStream file = null;
            try {
                file = new FileInputStream(fileName);
                // A 131072-byte (128 KiB) buffer wraps the file stream; the binary layout starts
                // with a UTF string that is read and discarded, then an int version that is passed
                // to Template.Read with the stream.
                CalDataInputStream stream = new CalDataInputStream(
                        new BufferedInputStream(file, 131072)
                        );
                stream.readUTF();
                int version = stream.readInt();
                fTheTemplate.Read(stream, version);
                // Nulling file after closing keeps the finally block from closing it a second
                // time.
                file.close();
                stream.close();
                stream = null;
                file = null;
                return fTheTemplate;
            } catch (IOException e2) {
                Debug.DebugStr(e2.getMessage());
                Debug.DebugStr(e2.getLocalizedMessage());
            } finally {
                // file is still non-null only when reading failed after the file was opened, so it
                // is closed here.
                if (file != null) {
                    try {
                        file.close();
                    } catch (IOException e3) {
                        Debug.DebugStr(e3.getMessage());
                    }
                }
            }
        }
        // Reached only when both the XML read and the binary read fail.
        return null;
    }

}
