package com.mm.dogidentifier.billing;

import android.content.Context;

/**
 * What the app shares between its screens: the billing repository.
 */
public class AppContainer {
    /**
     * Built once in App.onCreate, so the whole app shares one billing client.
     */
    public final BillingRepository repository;

    public AppContainer(Context context) {
        repository = new BillingRepository(context);
    }
}
