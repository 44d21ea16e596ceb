/*
 * Holds direct references to seven views of the activity_result layout, each found once by id
 * under the given root, so callers skip repeated lookups; bind is the only way to build one.
 */
package com.mm.dogidentifier.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.mm.dogidentifier.R;

/**
 * Binding of layout activity_result (written where the data-binding compiler would generate it).
 */
public class ActivityResultBinding extends ViewDataBinding {
    public final View bar;
    public final ConstraintLayout constraintLayout2;
    public final FrameLayout frameLayout;
    public final ImageView imageView;
    public final TextView okTextView;
    public final RelativeLayout relativeLayout2;
    public final TextView retryTextView;

    /**
     * findViewById returns null for an id that is not under root, so a field is null when root
     * holds no view with that id.
     */
    private ActivityResultBinding(View root) {
        super(root);
        bar = root.findViewById(R.id.bar);
        constraintLayout2 = root.findViewById(R.id.constraintLayout2);
        frameLayout = root.findViewById(R.id.frameLayout);
        imageView = root.findViewById(R.id.imageView);
        okTextView = root.findViewById(R.id.okTextView);
        relativeLayout2 = root.findViewById(R.id.relativeLayout2);
        retryTextView = root.findViewById(R.id.retryTextView);
    }

    /**
     * Expects the layout's root view; passing a view inside it finds only the views beneath that
     * view.
     */
    public static ActivityResultBinding bind(View view) {
        return new ActivityResultBinding(view);
    }
}
