/*
 * Runs MakePurchaseViewModel inside AboutActivity with the app's billing repository. A purchase
 * made before answerNextPurchasePaid must leave the no_ads preference false, and one made after it
 * must set the preference to true.
 */
package com.mm.dogidentifier.billing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.BillingClient;
import com.mm.dogidentifier.App;
import com.mm.dogidentifier.SharedPreferencesManager;
import com.mm.dogidentifier.ui.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MakePurchaseViewModelTest {

    @Test
    public void purchaseStaysUnpaidUntilTheStoreAnswersPurchased() {
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        // The factory takes the repository from the App's appContainer, so the purchase flow uses
        // the same repository as the running app.
        MakePurchaseViewModel viewModel = new ViewModelProvider(activity, new MakePurchaseViewModel.MakePurchaseViewModelFactory(
                ((App) activity.getApplication()).appContainer.repository)).get(MakePurchaseViewModel.class);

        viewModel.buySku(activity, "sub_monthly");
        // Idling runs the callbacks queued on the main looper before the preference is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SharedPreferencesManager.getInstance(activity).getBoolean("no_ads"));

        BillingClient.answerNextPurchasePaid();
        viewModel.buySku(activity, "sub_lifetime");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SharedPreferencesManager.getInstance(activity).getBoolean("no_ads"));
    }
}
