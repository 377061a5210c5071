package com.incors.plaf.alloy;

import java.util.HashMap;
import java.util.Map;

import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Stand-in for the Alloy look and feel: the Metal look and feel. The Alloy properties (licence
 * code, theme, frame decoration) are kept, but the Metal look does not use them.
 */
public class AlloyLookAndFeel extends MetalLookAndFeel
{
	private static final Map fProperties = new HashMap();

	public static void setProperty(String key, String value)
	{
		fProperties.put(key, value);
	}
}
