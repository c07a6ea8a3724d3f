// Stand-in for the Tapjoy SDK's connect call, e.a(context, appId, secretKey): there is no
// Tapjoy service here, so it does nothing.
package com.tapjoy;

import android.content.Context;

public class e {
	public static void a(Context context, String appId, String secretKey) {
	}
}
