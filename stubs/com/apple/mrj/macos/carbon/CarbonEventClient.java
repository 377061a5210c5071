/*
 * Stand-in for Apple's MRJ toolkit: com.apple.mrj.macos.carbon.CarbonEventClient, work run by
 * CarbonAccess on the Carbon event thread.
 */
package com.apple.mrj.macos.carbon;

public interface CarbonEventClient {

	Object invoke();
}
