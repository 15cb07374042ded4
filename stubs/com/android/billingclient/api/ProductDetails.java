// Stand-in for Play Billing's product details, made from the store stand-in's catalogue.
package com.android.billingclient.api;

/**
 * Keeps a product's ID and type; only in-app products get one-time offer details, others get null.
 */
public class ProductDetails {
	private final String productId;
	private final String productType;
	private final OneTimePurchaseOfferDetails offerDetails;

	ProductDetails(String productId, String productType, String formattedPrice) {
		this.productId = productId;
		this.productType = productType;
		this.offerDetails = BillingClient.ProductType.INAPP.equals(productType) ? new OneTimePurchaseOfferDetails(formattedPrice) : null;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductType() {
		return productType;
	}

	public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
		return offerDetails;
	}

	public static class OneTimePurchaseOfferDetails {
		private final String formattedPrice;

		OneTimePurchaseOfferDetails(String formattedPrice) {
			this.formattedPrice = formattedPrice;
		}

		public String getFormattedPrice() {
			return formattedPrice;
		}
	}
}
