// Plain stand-in for Play Billing's BillingClientStateListener (not served here): told when the connection is set up.
package com.android.billingclient.api;

/**
 * Play Billing's listener also declares onBillingServiceDisconnected; this one doesn't.
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
}
