// Stand-in for the ad network's session manager: it keeps the listeners registered with it until
// release. There is no network behind it, so no ad events ever reach them.
package com.beldevex.ads;

import java.util.ArrayList;

public class AdManager {
	private final ArrayList<SoundEvent> listeners = new ArrayList<SoundEvent>();

	public void registerListener(SoundEvent listener) {
		listeners.add(listener);
	}

	public void release() {
		listeners.clear();
	}
}
