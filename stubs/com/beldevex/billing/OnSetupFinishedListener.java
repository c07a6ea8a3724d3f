// Stand-in for the billing helper's setup listener: told whether billing can be used.
package com.beldevex.billing;

public interface OnSetupFinishedListener {
	void onSetupFinished(BillingResult result);
}
