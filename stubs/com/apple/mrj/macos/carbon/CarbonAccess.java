/*
 * Stand-in for Apple's MRJ toolkit: com.apple.mrj.macos.carbon.CarbonAccess. There is no Carbon
 * here.
 */
package com.apple.mrj.macos.carbon;

public class CarbonAccess {

	/** Runs client on the Carbon event thread and returns its result. */
	public static Object invokeCarbonEventClient(CarbonEventClient client) {
		throw new UnsatisfiedLinkError("Carbon is not available");
	}
}
