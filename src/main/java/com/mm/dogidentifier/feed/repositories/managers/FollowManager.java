/*
 * A process-wide singleton that adapts the interactor's callbacks to this class's listener types.
 * A boolean follow result passes straight through, a followed flag becomes a FollowState, and
 * follower or following lists become their sizes.
 */
package com.mm.dogidentifier.feed.repositories.managers;

import android.content.Context;

import com.mm.dogidentifier.feed.enums.FollowState;
import com.mm.dogidentifier.feed.repositories.interactors.FollowInteractor;

/**
 * Facade over FollowInteractor for follows between users.
 */
public class FollowManager extends FirebaseListenersManager {

    /**
     * Set on the first getInstance call and kept for the process, so the contexts passed to later
     * calls are ignored.
     */
    private static FollowManager instance;

    private FollowInteractor followInteractor;

    public static FollowManager getInstance(Context context) {
        if (instance == null) {
            // The first caller's context is the one handed to FollowInteractor.
            instance = new FollowManager(context);
        }
        return instance;
    }

    private FollowManager(Context context) {
        followInteractor = FollowInteractor.getInstance(context);
    }

    /** The backend knows the current user by its access token, so currentUserId is not sent. */
    public void followUser(Context activityContext, String currentUserId, String userIdToFollow, OnActionPerformedListener onActionPerformedListener) {
        // The listener's method is passed as the interactor's callback, so the success flag
        // arrives unchanged.
        followInteractor.followUser(userIdToFollow, onActionPerformedListener::onActionPerformed);
    }

    public void checkFollowState(String opponentUserId, OnFollowStateCheckedListener onFollowStateCheckedListener) {
        // Only two states come from here: a followed user gives I_FOLLOW_USER and any other answer
        // gives NO_ONE_FOLLOW.
        followInteractor.isUserFollowed(opponentUserId, followed -> onFollowStateCheckedListener.onFollowStateChecked(
                followed ? FollowState.I_FOLLOW_USER : FollowState.NO_ONE_FOLLOW));
    }

    public void getFollowersCount(Context activityContext, String userId, OnFollowersCountChangedListenerSingle listener) {
        // Counts by fetching the whole follower list and reporting its size, e.g. a list of three
        // followers gives 3, widened from int to long.
        followInteractor.getFollowers(userId, list -> listener.onFollowersCountChanged(list.size()));
    }

    public void getFollowingsCount(Context activityContext, String userId, OnFollowingsCountChangedListenerSingle listener) {
        followInteractor.getFollowings(userId, list -> listener.onFollowingsCountChanged(list.size()));
    }

    public interface OnActionPerformedListener {
        void onActionPerformed(boolean success);
    }

    public interface OnFollowStateCheckedListener {
        void onFollowStateChecked(FollowState followState);
    }

    public interface OnFollowersCountChangedListenerSingle {
        void onFollowersCountChanged(long followersCount);
    }

    public interface OnFollowingsCountChangedListenerSingle {
        void onFollowingsCountChanged(long followingsCount);
    }
}
