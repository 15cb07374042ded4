// Stand-in for a Play Billing purchase.
package com.android.billingclient.api;

import java.util.List;

/**
 * It is built from plain fields, not from JSON and a signature, and it lacks UNSPECIFIED_STATE,
 * which is 0.
 */
public class Purchase {
	public static final class PurchaseState {
		public static final int PURCHASED = 1;
		public static final int PENDING = 2;
	}

	private final String orderId;
	private final String purchaseToken;
	private final List<String> products;
	private final int purchaseState;

	public Purchase(String orderId, String purchaseToken, List<String> products, int purchaseState) {
		this.orderId = orderId;
		this.purchaseToken = purchaseToken;
		this.products = products;
		this.purchaseState = purchaseState;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getPurchaseToken() {
		return purchaseToken;
	}

	public List<String> getProducts() {
		return products;
	}

	public int getPurchaseState() {
		return purchaseState;
	}
}
