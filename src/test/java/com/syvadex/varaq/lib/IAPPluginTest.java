/*
 * Checks IAPPlugin against the BillingClient in stubs, which answers at once on the calling
 * thread, so each expectation can be read straight after the call. Products are first registered
 * by id. init then connects, queries their details and the owned purchases, and reports them to
 * the game; payment and consumption come after that.
 */
package com.syvadex.varaq.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

public class IAPPluginTest extends NativeGame {
	@Before
	public void openStore() {
		// The plug-in's identifiers and consumables and the store's statics outlive a test, so all
		// of them are cleared before two products with prices are added.
		IAPPlugin.clearIdentifiers();
		IAPPlugin.mConsumable.clear();
		BillingClient.catalogue.clear();
		BillingClient.owned.clear();
		BillingClient.pays = false;
		BillingClient.catalogue.put("coins", "$0.99");
		BillingClient.catalogue.put("gems", "$1.99");
	}

	@Test
	public void loadsProductsAndOwnedPurchases() {
		BillingClient.owned.add(new Purchase("GPA.1", "token-gems", List.of("gems"), Purchase.PurchaseState.PURCHASED));
		BillingClient.owned.add(new Purchase("GPA.2", "token-coins", List.of("coins"), Purchase.PurchaseState.PENDING));
		IAPPlugin.addIdentifier("coins");
		IAPPlugin.addIdentifier("gems");
		// The repeated coins id is queried only once and the order is kept, so the query is
		// [coins, gems].
		IAPPlugin.addIdentifier("coins");
		// Only the PURCHASED gems order reaches the game as completed, with an empty correlation
		// id; the PENDING coins order is not reported.
		IAPPlugin.init(activity);

		assertEquals(List.of("coins", "gems"), BillingClient.queriedProductIds);
		assertEquals(List.of("nativeOnGotProducts[]", "nativeOnPurchaseCompleted[GPA.1, gems, token-gems, ]"), calls);
		assertEquals("$0.99", IAPPlugin.getLocalizedCurrency("coins"));
		// An id the store did not return gets an empty price.
		assertEquals("", IAPPlugin.getLocalizedCurrency("unknown"));
	}

	@Test
	public void buysAndConsumes() {
		IAPPlugin.addIdentifier("coins");
		IAPPlugin.init(activity);
		calls.clear();
		// With pays false the store answers USER_CANCELED, which the game sees as a failed
		// purchase.
		IAPPlugin.addPayment(activity, "coins", "");
		assertEquals(List.of("nativeOnPurchaseFailed[]"), calls);

		BillingClient.pays = true;
		calls.clear();
		IAPPlugin.addPayment(activity, "coins", "");
		Purchase bought = BillingClient.owned.get(0);
		// An order id the plug-in never saw gives no callback. The real order id is matched to its
		// purchase token, and the store then removes that purchase from owned.
		IAPPlugin.consumePurchase(activity, "coins", "GPA.never-bought");
		IAPPlugin.consumePurchase(activity, "coins", bought.getOrderId());

		assertEquals(List.of("nativeOnPurchaseCompleted[" + bought.getOrderId() + ", coins, " + bought.getPurchaseToken() + ", ]",
			"nativeOnConsumeCompleted[coins]"), calls);
		assertTrue(BillingClient.owned.isEmpty());
	}

	@Test
	public void refusedConsumeFails() {
		BillingClient.owned.add(new Purchase("GPA.3", "token-3", List.of("gems"), Purchase.PurchaseState.PURCHASED));
		IAPPlugin.addIdentifier("gems");
		IAPPlugin.init(activity);
		// Emptying owned after init makes the store answer ITEM_NOT_OWNED, so the consume reports
		// a failure for that product.
		BillingClient.owned.clear();
		calls.clear();
		IAPPlugin.consumePurchase(activity, "gems", "GPA.3");

		assertEquals(List.of("nativeOnConsumeFailed[gems]"), calls);
	}

	@Test
	public void nothingIsSoldWhileDisconnected() {
		IAPPlugin.addIdentifier("coins");
		IAPPlugin.init(activity);
		// The store's saved connection listener is told that the service disconnected. After that
		// the plug-in refuses to sell, shows no price and fails the payment.
		BillingClient.stateListener.onBillingServiceDisconnected();
		calls.clear();
		IAPPlugin.addPayment(activity, "coins", "");

		assertFalse(IAPPlugin.canMakePurchase());
		assertEquals("", IAPPlugin.getLocalizedCurrency("coins"));
		assertEquals(List.of("nativeOnPurchaseFailed[]"), calls);
	}
}
