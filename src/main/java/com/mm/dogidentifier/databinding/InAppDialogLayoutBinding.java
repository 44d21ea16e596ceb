/*
 * Caches four text views of in_app_dialog_layout, found once by id under the root passed to bind;
 * a field is null if root holds no view with that id.
 */
package com.mm.dogidentifier.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.mm.dogidentifier.R;

/**
 * Binding of layout in_app_dialog_layout, standing where the data-binding compiler would generate it.
 */
public class InAppDialogLayoutBinding extends ViewDataBinding {
    public final TextView forMonthView;
    public final TextView forSevenDaysView;
    public final TextView lifetimeView;
    public final TextView exitDialogTextView;

    /**
     * Private, so instances come only from bind.
     */
    private InAppDialogLayoutBinding(View root) {
        super(root);
        forMonthView = root.findViewById(R.id.for_month_view);
        forSevenDaysView = root.findViewById(R.id.for_seven_days_view);
        lifetimeView = root.findViewById(R.id.lifetime_view);
        exitDialogTextView = root.findViewById(R.id.exit_dialog_text_view);
    }

    /**
     * Builds a new binding on each call; it does not reuse one made earlier for the same root.
     */
    public static InAppDialogLayoutBinding bind(View root) {
        return new InAppDialogLayoutBinding(root);
    }
}
