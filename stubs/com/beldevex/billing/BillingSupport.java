// Stand-in for the billing library's start-up call, made once before the helper is created.
// There is no store service here, so there is nothing to prepare.
package com.beldevex.billing;

import android.content.Context;

public class BillingSupport {
	public static void init(Context context) {
	}
}
