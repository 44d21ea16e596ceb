/*
 * Exposes the billing repository's purchase call to screens as a ViewModel. A factory passes the
 * shared repository in, because the ViewModel has no no-argument constructor.
 */
package com.mm.dogidentifier.billing;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class MakePurchaseViewModel extends ViewModel {
    private final BillingRepository repository;

    public MakePurchaseViewModel(BillingRepository repository) {
        this.repository = repository;
    }

    /**
     * Passes the Activity straight through, because a billing flow is launched from an Activity.
     */
    public void buySku(Activity activity, String sku) {
        repository.buySku(activity, sku);
    }

    public static class MakePurchaseViewModelFactory implements ViewModelProvider.Factory {
        private final BillingRepository repository;

        public MakePurchaseViewModelFactory(BillingRepository repository) {
            this.repository = repository;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // isAssignableFrom accepts this class or any of its supertypes, such as ViewModel
            // itself; any other requested class throws.
            if (modelClass.isAssignableFrom(MakePurchaseViewModel.class)) {
                return (T) new MakePurchaseViewModel(repository);
            }
            throw new IllegalArgumentException("Unknown ViewModel class " + modelClass.getName());
        }
    }
}
