/*
 * Connects the app's native code to Google Play Billing for one-time products, keeping all state
 * in static fields shared by every call. init builds the client with the single listener instance
 * and connects; when setup succeeds, getPurchases asks for product details of the registered
 * identifiers and for owned purchases, and both results are passed to native callbacks. addPayment
 * starts the purchase screen for a product whose details have already loaded. Purchase updates and
 * purchase queries share one handler that records each purchase so that consumePurchase can later
 * consume it by order id. Identifiers must be added before setup finishes, or getPurchases must be
 * called again.
 */
package com.syvadex.varaq.lib;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class IAPPlugin implements PurchasesUpdatedListener, ConsumeResponseListener, ProductDetailsResponseListener, PurchasesResponseListener {
    /**
     * The one instance that receives every asynchronous billing callback, so all results reach the
     * same static state.
     */
    protected static final IAPPlugin mIapPlugin = new IAPPlugin();
    protected static BillingClient mService;
    protected static boolean mCanMakePurchase = false;
    protected static List<String> mIdentifiers = new ArrayList<>();
    protected static List<ProductDetails> mProductDetails = new ArrayList<>();
    protected static Activity mCurrentActivity;
    /**
     * Purchases already reported to native code and not yet consumed; consumePurchase finds them
     * by order id and onConsumeResponse by purchase token.
     */
    protected static ArrayList<Purchase> mConsumable = new ArrayList<>();

    /**
     * Must run before any other billing call, because mService is only assigned here; calling it
     * again replaces the client. The billing library refuses to build a client unless pending
     * purchases are enabled.
     */
    public static void init(Activity activity) {
        mCurrentActivity = activity;
        mService = BillingClient.newBuilder(activity)
            .setListener(mIapPlugin)
            .enablePendingPurchases()
            .build();

        mService.startConnection(new BillingClientStateListener() {
            @Override
            public synchronized void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // The flag is set only when setup succeeds. getPurchases then loads product details
                // and owned purchases, but only if identifiers were added beforehand.
                mCanMakePurchase = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
                IAPPlugin.getPurchases(mCurrentActivity);
            }

            @Override
            public synchronized void onBillingServiceDisconnected() {
                // After a disconnect, addPayment reports failure and getPurchases does nothing,
                // because only this setup callback from init ever sets the flag back to true.
                mCanMakePurchase = false;
            }
        });
    }

    public synchronized static void clearIdentifiers() {
        mIdentifiers.clear();
    }

    /**
     * The linear scan rejects duplicate ids, so each product is queried once; for example, adding
     * "gems" twice leaves one entry.
     */
    public synchronized static void addIdentifier(String identifier) {
        for (String id : mIdentifiers) {
            if (id.equals(identifier)) {
                return;
            }
        }

        mIdentifiers.add(identifier);
    }

    public static final int PENDING_INTENT_REQUEST_CODE = 29839;

    private static int applicationIdLength() {
        return 18;
    }

    @Override
    public synchronized void onProductDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<ProductDetails> list) {
        // Each response replaces the whole list rather than merging into it, so only ids from the
        // latest query can be priced or bought.
        mProductDetails = list;
        nativeOnGotProducts();
    }

    /**
     * Returns the formatted price of a matching one-time product, or an empty string when billing
     * is not ready, no details are loaded, or no product id matches.
     */
    public synchronized static String getLocalizedCurrency(String productId) {
        Log.d("IAP", "Get Localized Currency: " + productId);
        if (mCanMakePurchase && mProductDetails != null && !mProductDetails.isEmpty()) {
            for (ProductDetails details: mProductDetails) {
                if (details.getProductId().equals(productId)) {
                    switch (details.getProductType()) {
                        case BillingClient.ProductType.INAPP:
                            ProductDetails.OneTimePurchaseOfferDetails offerDetails = details.getOneTimePurchaseOfferDetails();
                            if (offerDetails != null) return offerDetails.getFormattedPrice();
                        case BillingClient.ProductType.SUBS:
                            Log.e("IAP", "Billing subscription type is not implemented");
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        return "";
    }

    public synchronized static void addPayment(Activity activity, String productId, String payload) {
        // The purchase screen opens over the activity, so the work is posted to the UI thread; the
        // method's lock covers only the posting and not the lambda body.
        activity.runOnUiThread(() -> {
            Log.d("IAP", "Add payment" + productId);
            // A failure is reported when billing is not ready or no loaded product details match
            // productId.
            if (mCanMakePurchase && mProductDetails != null && !mProductDetails.isEmpty()) {
                for (ProductDetails product: mProductDetails) {
                    if (product.getProductId().equals(productId)) {
                        BillingFlowParams.ProductDetailsParams productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(product)
                                .build();

                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(Collections.singletonList(productDetailsParams))
                                .build();

                        // The outcome of this flow arrives later in onPurchasesUpdated, not here.
                        mService.launchBillingFlow(activity, billingFlowParams);
                        return;
                    }
                }
            }

            nativeOnPurchaseFailed();
        });
    }

    public synchronized static boolean canMakePurchase() {
        return mCanMakePurchase;
    }

    @Override
    public synchronized void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
        Log.d("IAB NATIVE", "on purchase update: " + billingResult.getDebugMessage());
        for (Purchase purchase : list) {
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                Log.d("IAB NATIVE", "on purchase update skipped, state: " + purchase.getPurchaseState());
                continue;
            }
            List<String> products = purchase.getProducts();
            for (String product : products) {
                Log.d("IAB NATIVE", "on purchase update item: " + purchase.getPurchaseToken());
                nativeOnPurchaseCompleted(purchase.getOrderId(), product, purchase.getPurchaseToken(), "");
                // Kept once so consumePurchase can later find the purchase token from its order id.
                if (!mConsumable.contains(purchase)) mConsumable.add(purchase);
            }
        }
    }

    public synchronized static void getPurchases(Activity activity) {
        // Does nothing until setup has succeeded and at least one identifier exists. Both queries
        // are asynchronous and answer through onProductDetailsResponse and
        // onQueryPurchasesResponse.
        if (mCanMakePurchase && mIdentifiers != null && !mIdentifiers.isEmpty()) {
            List<QueryProductDetailsParams.Product> products = new ArrayList<>();
            for (String identifier : mIdentifiers) {
                // Every identifier is queried as a one-time product, so subscription ids get no
                // details.
                products.add(
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductType(BillingClient.ProductType.INAPP)
                                .setProductId(identifier)
                                .build()
                );
            }

            QueryProductDetailsParams productQueryParams = QueryProductDetailsParams.newBuilder()
                .setProductList(products)
                .build();

            mService.queryProductDetailsAsync(productQueryParams, mIapPlugin);
            QueryPurchasesParams purchaseQueryParams = QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build();

            mService.queryPurchasesAsync(purchaseQueryParams, mIapPlugin);
        }
    }

    /**
     * Only the first recorded purchase whose order id matches is consumed, and Objects.equals also
     * covers a null order id. If no match exists, because the purchase was never reported or was
     * already consumed, nothing happens and no callback fires.
     */
    public synchronized static void consumePurchase(Activity activity, String productId, String orderId) {
        Log.d("IAP NATIVE", "consuming purchase: " + orderId);
        for (Purchase purchase : mConsumable) {
            // orderId is the order id that was passed to nativeOnPurchaseCompleted.
            if (Objects.equals(purchase.getOrderId(), orderId)) {
                ConsumeParams consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                mService.consumeAsync(consumeParams, mIapPlugin);
                break;
            }
        }
    }

    @Override
    public synchronized void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {
        Log.d("IAP NATIVE", "on consume purchase: " + billingResult.getDebugMessage());
        for (Purchase purchase : mConsumable) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                for (String product : purchase.getProducts()) {
                    switch (billingResult.getResponseCode()) {
                        case BillingClient.BillingResponseCode.OK:
                        case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                            nativeOnConsumeCompleted(product);
                            break;
                        default:
                            nativeOnConsumeFailed(product);
                    }
                }
                // The entry is removed whether the consume succeeded or failed, so a retry needs
                // getPurchases to report the purchase again. Breaking out right after the removal
                // stops the loop from continuing over the list it just changed.
                mConsumable.remove(purchase);
                break;
            }
        }
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        if (list != null) {
            onQueryPurchasesResponse(billingResult, list);
        } else {
            Log.d("IAP NATIVE", "on purchase update: " + billingResult.getDebugMessage());
            nativeOnPurchaseFailed();
        }
    }

    /**
     * These callbacks are implemented in native code and are called while the caller's lock is
     * held.
     */
    public static native void nativeOnGotProducts();
    public static native void nativeOnPurchaseCompleted(String orderId, String productName, String purchaseToken, String correlationId);
    public static native void nativeOnPurchaseFailed();
    public static native void nativeOnConsumeCompleted(String productName);
    public static native void nativeOnConsumeFailed(String productName);
}
