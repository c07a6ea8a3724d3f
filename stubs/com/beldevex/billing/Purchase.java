// Stand-in for the billing helper's purchase: the product (sku) that was bought.
package com.beldevex.billing;

public class Purchase {
	private final String sku;

	Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}

	@Override
	public String toString() {
		return "Purchase: " + sku;
	}
}
