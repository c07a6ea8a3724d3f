// Stand-in for the old ad SDK's ad request: it only holds the test devices it is given, since
// no request ever goes to a network.
package com.google.ads;

import java.util.Set;

public class AdRequest {
	Set testDevices;

	public void setTestDevices(Set testDevices) {
		this.testDevices = testDevices;
	}
}
