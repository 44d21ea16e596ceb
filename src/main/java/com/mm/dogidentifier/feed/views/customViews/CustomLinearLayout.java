/*
 * A LinearLayout that also stores a follow state as a plain int, set from a FollowPostState value
 * and read back through getState.
 */
package com.mm.dogidentifier.feed.views.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.mm.dogidentifier.feed.enums.FollowPostState;

public class CustomLinearLayout extends LinearLayout {


    public CustomLinearLayout(Context context) {
        super(context);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private int FOLLOW_STATE = 1;
    private int UN_FOLLOW_STATE = 0;
    private int GONE = 0;
    private int state;

    /**
     * UN_FOLLOW_STATE maps to 0 and GONE maps to the literal 3. FOLLOW_STATE, or any other value
     * including null, falls through to 1.
     */
    public void setState(FollowPostState state) {
        if (state == FollowPostState.UN_FOLLOW_STATE)
            this.state = UN_FOLLOW_STATE;
        else if (state == FollowPostState.GONE)
            this.state = 3;
        else this.state = FOLLOW_STATE;

    }

    /**
     * Returns 0 until setState is first called, which is the same value as the unfollow state.
     */
    public int getState() {
        return state;
    }
}
