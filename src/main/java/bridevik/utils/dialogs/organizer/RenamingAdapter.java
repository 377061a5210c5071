/*
 * Records pending image renames keyed by each file's absolute path. getCurrentName returns the
 * recorded name, or the file's own name if none is recorded.
 */
package bridevik.utils.dialogs.organizer;

import bridevik.template.TemplateImageHolder;

import java.io.File;
import java.util.Hashtable;
import java.util.List;

public class RenamingAdapter {
	
	/**
	 * Absolute paths let different File objects that resolve to the same path share one entry.
	 */
	private String fileToKey(File src) {
		String abs = src.getAbsolutePath();
		return abs;
	}

	public String getCurrentName(File file) {
		String key = fileToKey(file);
		String result = (String) hash.get(key);
		if (result == null) result = file.getName();
		return result;
	}

	private final Hashtable hash = new Hashtable();
	
	
	/**
	 * When a name is changed, this is called to update everyone
	 * with the new name information.
	 */
	public void updateRenamingInfo(List tihs, String[] new_names) {
		// Pairs holders and names by index up to the shorter length; extras are ignored and a
		// later rename overwrites an earlier one.
		int count = Math.min(tihs.size(), new_names.length);
		for (int i = 0; i < count; i++) {
			TemplateImageHolder tih = (TemplateImageHolder) tihs.get(i);
			File src = new File(tih.GetImagePath());
			String s = fileToKey(src);
			String new_name = new_names[i];
			hash.put(s, new_name);
		}
	}

}
