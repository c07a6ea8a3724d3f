// Stand-in for the ad network's factory: a fresh manager for each call, as GameActivity expects
// after a release.
package com.beldevex.ads;

import android.content.Context;

public class AdManagerFactory {
	public static AdManager create(Context context) {
		return new AdManager();
	}
}
