/*
 * Keeps preference values in a hashtable keyed by the label that indexToLabel gives for an index,
 * and moves them to and from a file through PropertiesXML. The constructor runs setDefaults,
 * stores the file and then calls GetPrefs, which copies every loaded entry over the table.
 * SetPrefs writes the whole table back to the file.
 */
package bridevik.io;

import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;

public class PreferencesXML extends Preferences {
    
    private File file;
    
    public void setFile(File fileName) {
        this.file = fileName;
    }
    
    private final Hashtable hash = new Hashtable();
    
    public PreferencesXML(File fileName) {
        super();
        setDefaults();
        file = fileName;
        GetPrefs();
    }
    
    public void GetPrefs() {
        try {
            PropertiesXML p = new PropertiesXML();
            p.load(file);
            Iterator iter = p.keySet().iterator();
            while(iter.hasNext()) {
                Object key = iter.next();
                Object val = p.get(key);
                hash.put(key, val);
            }
        } catch (Exception e) {
            // A load that throws, such as on an unparsable file or a wrong root element, rewrites
            // the file from the current table; a file that does not exist makes load return
            // quietly, so nothing is written then.
            SetPrefs(); // init
            return;
        }
    }
    
    public void SetPrefs() {
        try {
            PropertiesXML p = new PropertiesXML();
            Iterator iter = hash.keySet().iterator();
            while(iter.hasNext()) {
                Object key = iter.next();
                Object val = hash.get(key);
                p.put(key, val);
            }
            p.save(file);
        } catch (Exception e) {
            return;
        }
    }
    
    protected Object GetElement(int index) {
        String label = indexToLabel(index);
        if (label != null) {
            return hash.get(label);
        }
        return null;
    }
    
    protected void SetElement(int index, Object obj) {
        String label = indexToLabel(index);
        if (label != null) {
            hash.put(label, obj);
        }
    }
}
