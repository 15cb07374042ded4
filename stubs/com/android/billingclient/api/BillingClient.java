// Stand-in for Google Play Billing's client, playing the store. Its catalogue (product id to
// formatted price) is empty until a test fills it. It answers unpaid (USER_CANCELED) unless a
// test's own call sets pays; then each billing flow makes a new owned PURCHASED purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
	public static final class ProductType {
		public static final String INAPP = "inapp";
		public static final String SUBS = "subs";
	}

	public static final class BillingResponseCode {
		public static final int OK = 0;
		public static final int USER_CANCELED = 1;
		public static final int ITEM_ALREADY_OWNED = 7;
		public static final int ITEM_NOT_OWNED = 8;
	}

	public static final Map<String, String> catalogue = new HashMap<>();
	public static final List<Purchase> owned = new ArrayList<>();
	public static boolean pays;
	public static List<String> queriedProductIds;
	public static BillingClientStateListener stateListener;
	private static int orders;

	private final PurchasesUpdatedListener listener;

	private BillingClient(PurchasesUpdatedListener listener) {
		this.listener = listener;
	}

	public static Builder newBuilder(Context context) {
		return new Builder();
	}

	public static class Builder {
		private PurchasesUpdatedListener listener;

		public Builder setListener(PurchasesUpdatedListener listener) {
			this.listener = listener;
			return this;
		}

		public Builder enablePendingPurchases() {
			return this;
		}

		public BillingClient build() {
			return new BillingClient(listener);
		}
	}

	/**
	 * Calls onBillingSetupFinished with OK at once, on the caller's thread, and keeps the listener
	 * in a static field; Google Play Billing connects asynchronously and can report other codes.
	 */
	public void startConnection(BillingClientStateListener stateListener) {
		BillingClient.stateListener = stateListener;
		stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "setup finished"));
	}

	public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
		queriedProductIds = new ArrayList<>();
		List<ProductDetails> found = new ArrayList<>();
		for (QueryProductDetailsParams.Product product : params.products) {
			queriedProductIds.add(product.productId);
			if (catalogue.containsKey(product.productId)) {
				found.add(new ProductDetails(product.productId, product.productType, catalogue.get(product.productId)));
			}
		}
		responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found);
	}

	public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
		responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), new ArrayList<>(owned));
	}

	/**
	 * Reports the outcome to the PurchasesUpdatedListener before returning and shows no purchase
	 * screen. In Google Play Billing, the returned result only says whether the flow launched, and
	 * the outcome reaches the listener later.
	 */
	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
		if (!pays) {
			BillingResult result = new BillingResult(BillingResponseCode.USER_CANCELED, "not paid");
			listener.onPurchasesUpdated(result, null);
			return result;
		}
		List<String> products = new ArrayList<>();
		for (BillingFlowParams.ProductDetailsParams details : params.productDetailsParamsList) {
			products.add(details.productDetails.getProductId());
		}
		orders++;
		Purchase purchase = new Purchase("GPA.order-" + orders, "token-" + orders, products, Purchase.PurchaseState.PURCHASED);
		owned.add(purchase);
		BillingResult result = new BillingResult(BillingResponseCode.OK, "purchased");
		listener.onPurchasesUpdated(result, Collections.singletonList(purchase));
		return result;
	}

	public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
		boolean consumed = owned.removeIf(purchase -> purchase.getPurchaseToken().equals(params.purchaseToken));
		responseListener.onConsumeResponse(
			new BillingResult(consumed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED, consumed ? "consumed" : "not owned"),
			params.purchaseToken);
	}
}
