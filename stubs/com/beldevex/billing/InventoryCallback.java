// Stand-in for the billing helper's inventory listener: the answer to queryInventoryAsync.
package com.beldevex.billing;

public interface InventoryCallback {
	void onInventoryResult(BillingResult result, Inventory inventory);
}
