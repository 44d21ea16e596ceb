package com.mm.dogidentifier.feed.views.customViews;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mm.dogidentifier.App;
import com.mm.dogidentifier.R;
import com.mm.dogidentifier.feed.enums.FollowPostState;

public class FollowPostHelper {
    private static final String TAG = "FollowPostHelper";

    /**
     * Sets the background and label of a follow button for the given state, and shows it. A null
     * state hides the layout but keeps its space, and leaves the text unchanged.
     */
    public static void setFollowPostState(LinearLayout customLinearLayout, TextView textView, FollowPostState state) {
        customLinearLayout.setVisibility(View.VISIBLE);
        if (state == FollowPostState.FOLLOW_STATE) {
            customLinearLayout.setBackground(ContextCompat.getDrawable(App.getInstance(), R.drawable.follow_bg));
            textView.setText(App.getInstance().getString(R.string.followed));
        } else if (state == FollowPostState.UN_FOLLOW_STATE) {
            customLinearLayout.setBackground(ContextCompat.getDrawable(App.getInstance(), R.drawable.unfollow_bg));
            textView.setText(App.getInstance().getString(R.string.follow_post));
        } else if (state == FollowPostState.GONE) {
            customLinearLayout.setBackground(ContextCompat.getDrawable(App.getInstance(), R.drawable.unfollow_bg));
            textView.setText(App.getInstance().getString(R.string.my_post));
        } else customLinearLayout.setVisibility((View.INVISIBLE));
    }

}
