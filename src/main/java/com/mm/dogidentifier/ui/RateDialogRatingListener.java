/*
 * Forwards each rating change from the rate dialog's RatingBar to the owning MainActivity. It
 * holds the dialog and the views that the activity's handler needs, so the handler can update them
 * when the rating changes.
 */
package com.mm.dogidentifier.ui;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public final class RateDialogRatingListener implements RatingBar.OnRatingBarChangeListener {
    public final MainActivity activity;
    public final Dialog dialog;
    public final EditText editText;
    public final ImageView imageView;
    public final LinearLayout layout;
    public final RatingBar ratingBar;
    public final LinearLayout secondLayout;
    public final TextView secondTextView;
    public final TextView textView;

    /**
     * Only stores its arguments. Pass the views in the order the handler expects.
     */
    public RateDialogRatingListener(MainActivity activity, Dialog dialog, TextView textView, RatingBar ratingBar, LinearLayout layout, ImageView imageView, TextView secondTextView, LinearLayout secondLayout, EditText editText) {
        this.activity = activity;
        this.dialog = dialog;
        this.textView = textView;
        this.ratingBar = ratingBar;
        this.layout = layout;
        this.imageView = imageView;
        this.secondTextView = secondTextView;
        this.secondLayout = secondLayout;
        this.editText = editText;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Passes the captured dialog and views first, then the three callback arguments, to the
        // activity method in its existing name.
        this.activity._lambda$showRateDialog$17$MainActivity(this.dialog, this.textView, this.ratingBar, this.layout, this.imageView, this.secondTextView, this.secondLayout, this.editText, ratingBar, rating, fromUser);
    }
}
