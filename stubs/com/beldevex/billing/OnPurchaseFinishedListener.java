// Stand-in for the billing helper's purchase listener: the end of a purchase flow, paid or not
// (purchase is null when it was not paid).
package com.beldevex.billing;

public interface OnPurchaseFinishedListener {
	void onPurchaseFinished(BillingResult result, Purchase purchase);
}
