package com.mm.dogidentifier.feed.views.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.mm.dogidentifier.R;
import com.mm.dogidentifier.feed.enums.FollowState;

/**
 * Follow button of a profile. Its state is the int ProfileFragment switches on: 1 follows the user, 3 (already
 * followed) asks before unfollowing, and 0 (one's own profile, or not known yet) does nothing.
 */
public class FollowButton extends AppCompatButton {

    /**
     * ProfileFragment switches on these values, so changing them changes what a tap does.
     */
    public static final int FOLLOW_STATE = 1;
    public static final int FOLLOWING_STATE = 3;

    private int state;

    public FollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getState() {
        return state;
    }

    /**
     * One's own profile hides the button.
     */
    public void setState(FollowState followState) {
        // Visibility is set first. Every state except MY_PROFILE shows the button.
        setVisibility(followState == FollowState.MY_PROFILE ? View.GONE : View.VISIBLE);
        if (followState == FollowState.I_FOLLOW_USER) {
            state = FOLLOWING_STATE;
            setText(R.string.button_title_following);
            setBackgroundResource(R.drawable.follow_bg);
        } else if (followState == FollowState.NO_ONE_FOLLOW) {
            state = FOLLOW_STATE;
            setText(R.string.button_title_follow);
            setBackgroundResource(R.drawable.unfollow_bg);
        } else {
            // Other states set 0 but keep the previous text and background.
            state = 0;
        }
    }
}
