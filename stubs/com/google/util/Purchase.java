/*
 * Stand-in for the in-app billing helper's purchase record: the SKU that was bought.
 */
package com.google.util;

public class Purchase {
	private final String sku;

	/**
	 * Takes the SKU directly; the sample helper's Purchase parses it from purchase JSON.
	 */
	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
