// Stand-in for the billing helper's result: success or failure of a store step, with a message
// for the log.
package com.beldevex.billing;

public class BillingResult {
	private final boolean success;
	private final String message;

	BillingResult(boolean success, String message) {
		this.success = success;
		this.message = message;
	}

	public boolean isSuccess() {
		return success;
	}

	public boolean isFailure() {
		return !success;
	}

	@Override
	public String toString() {
		return "BillingResult: " + message;
	}
}
