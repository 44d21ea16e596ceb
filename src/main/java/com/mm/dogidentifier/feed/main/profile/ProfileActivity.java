/*
 * Hosts ProfileFragment in fragmentContainer and serves as the callback for
 * UnfollowConfirmationDialog. Confirming sends the follow call for the current user and the shown
 * user. On success it tells the fragment to mark a changed result and to recheck the follow state.
 */
package com.mm.dogidentifier.feed.main.profile;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mm.dogidentifier.R;
import com.mm.dogidentifier.SharedPreferencesManager;
import com.mm.dogidentifier.feed.dialogs.UnfollowConfirmationDialog;
import com.mm.dogidentifier.feed.repositories.managers.FollowManager;
import com.mm.dogidentifier.feed.views.ProfileFragment;

/**
 * The profile of the user in the intent's "ProfileActivity.USER_ID_EXTRA_KEY", shown by ProfileFragment.
 */
public class ProfileActivity extends AppCompatActivity implements UnfollowConfirmationDialog.Callback {

    private ProfileFragment profileFragment;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        userId = getIntent().getStringExtra(ProfileFragment.USER_ID_EXTRA_KEY);
        // After recreation the fragment manager restores the fragment, so a new one is added only
        // on first creation; otherwise two would stack.
        profileFragment = (ProfileFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        if (profileFragment == null) {
            profileFragment = new ProfileFragment();
            Bundle arguments = new Bundle();
            arguments.putString(ProfileFragment.USER_ID_EXTRA_KEY, userId);
            profileFragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, profileFragment).commit();
        }
    }

    /**
     * The backend's follow call toggles, so it unfollows the user followed.
     */
    @Override
    public void onUnfollowButtonClicked() {
        String currentUserId = SharedPreferencesManager.getInstance(this).getString("SERVER_ID");
        FollowManager.getInstance(this).followUser(this, currentUserId, userId, success -> {
            if (success) {
                // Marks the result for openers such as UsersListActivity, which then refresh the
                // row.
                profileFragment.setFollowStateChangeResultOk();
                // Rechecking after the toggle shows the new follow state; on failure nothing
                // changes.
                profileFragment.checkFollowState(userId);
            }
        });
    }
}
