/*
 * Builds a confirmation dialog that names the profile's user. Cancel only dismisses it, and
 * Unfollow calls onUnfollowButtonClicked on the host activity, which does the unfollowing.
 */
package com.mm.dogidentifier.feed.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.mm.dogidentifier.R;
import com.mm.dogidentifier.feed.models.Profile;

/**
 * Asks before unfollowing the profile in the arguments; the host activity unfollows on yes.
 */
public class UnfollowConfirmationDialog extends DialogFragment {

    public static final String TAG = UnfollowConfirmationDialog.class.getSimpleName();
    public static final String PROFILE = "EditCommentDialog.PROFILE";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments must hold a Profile under PROFILE, or reading its username fails while the
        // dialog is being built.
        Profile profile = (Profile) getArguments().getSerializable(PROFILE);
        return new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.unfollow_user_message, profile.getUsername()))
                .setNegativeButton(R.string.button_title_cancel, null)
                .setPositiveButton(R.string.button_title_unfollow, (dialog, which) -> ((Callback) getActivity()).onUnfollowButtonClicked())
                .create();
    }

    public interface Callback {
        void onUnfollowButtonClicked();
    }
}
