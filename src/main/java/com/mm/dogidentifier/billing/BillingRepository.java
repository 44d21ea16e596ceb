/*
 * Starts Play Billing purchase flows and records the completed ones. buySku launches the flow at
 * once when the client is connected, and otherwise connects first. The result arrives later in
 * onPurchasesUpdated, which the client calls because this object was set as its listener.
 */
package com.mm.dogidentifier.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.mm.dogidentifier.SharedPreferencesManager;

import java.util.List;

/**
 * Buys the ad-free packs through Play Billing; a completed purchase of any pack stores "no_ads".
 */
public class BillingRepository implements PurchasesUpdatedListener {
    private static final String TAG = "BillingRepository";
    private final Context context;
    private final BillingClient billingClient;

    public BillingRepository(Context context) {
        // Keeps the application context so the long-lived client does not hold an Activity.
        this.context = context.getApplicationContext();
        billingClient = BillingClient.newBuilder(this.context).setListener(this).build();
    }

    public void buySku(Activity activity, String sku) {
        BillingFlowParams params = BillingFlowParams.newBuilder().setSku(sku).build();
        if (billingClient.isReady()) {
            billingClient.launchBillingFlow(activity, params);
        } else {
            // The flow starts only if the connection answers OK; on any other response nothing is
            // launched and the caller is not told.
            billingClient.startConnection(billingResult -> {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    billingClient.launchBillingFlow(activity, params);
                }
            });
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A cancelled flow, an error code or a null list ends here with only a log line; an OK
        // with an empty list stores nothing either.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            Log.d(TAG, "no purchase, response " + billingResult.getResponseCode());
            return;
        }
        for (Purchase purchase : purchases) {
            Log.d(TAG, "purchased " + purchase.getSku());
            SharedPreferencesManager.getInstance(context).setBoolean("no_ads", true);
        }
    }
}
