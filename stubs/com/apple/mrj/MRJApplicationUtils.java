/*
 * Stand-in for Apple's MRJ toolkit: com.apple.mrj.MRJApplicationUtils, which hands the Mac OS
 * application events (open application, open and print document, about, quit) to handlers.
 * No such events arrive here, so a registered handler is never called.
 */
package com.apple.mrj;

public class MRJApplicationUtils {

	public static void registerOpenApplicationHandler(MRJOpenApplicationHandler handler) {
	}

	public static void registerOpenDocumentHandler(MRJOpenDocumentHandler handler) {
	}

	public static void registerPrintDocumentHandler(MRJPrintDocumentHandler handler) {
	}

	public static void registerAboutHandler(MRJAboutHandler handler) {
	}

	public static void registerQuitHandler(MRJQuitHandler handler) {
	}
}
