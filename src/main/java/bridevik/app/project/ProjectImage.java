/*
 * Exposes an image through two getters: its path as a String and its data as a Blob.
 */
package bridevik.app.project;

import bridevik.image.Blob;

public interface ProjectImage {
	String GetImagePath();
	Blob GetBlob();
}
