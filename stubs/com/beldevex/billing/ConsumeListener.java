// Stand-in for the billing helper's consume listener (the game passes null to consume and
// consumeAsync): told when a purchase has been consumed.
package com.beldevex.billing;

public interface ConsumeListener {
	void onConsumeFinished(Purchase purchase, BillingResult result);
}
