package com.mm.dogidentifier.feed.repositories.managers;

import android.content.Context;

import com.mm.dogidentifier.App;
import com.mm.dogidentifier.SharedPreferencesManager;
import com.mm.dogidentifier.feed.enums.ProfileStatus;
import com.mm.dogidentifier.feed.models.Profile;
import com.mm.dogidentifier.feed.repositories.managers.listeners.OnObjectChangedListener;
import com.mm.dogidentifier.retrofit.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in state kept on the device, and profiles read from the REST backend.
 */
public class ProfileManager extends FirebaseListenersManager {

    private static ProfileManager instance;

    /**
     * The context is not read; every call after the first returns the same instance.
     */
    public static ProfileManager getInstance(Context context) {
        if (instance == null) {
            instance = new ProfileManager();
        }
        return instance;
    }

    /**
     * Signed in means an access token is stored; a profile exists once its id ("SERVER_ID") is stored too. Read
     * from the application's settings, where ApiClient finds the token.
     */
    public ProfileStatus checkProfile() {
        SharedPreferencesManager preferences = SharedPreferencesManager.getInstance(App.getContext());
        // The token is checked first, so without it the result is NOT_AUTHORIZED even when a
        // "SERVER_ID" is still stored.
        if (preferences.getString("ACCESS_TOKEN") == null) {
            return ProfileStatus.NOT_AUTHORIZED;
        } else if (preferences.getString("SERVER_ID") == null) {
            return ProfileStatus.NO_PROFILE;
        }
        return ProfileStatus.PROFILE_CREATED;
    }

    public void getProfileValue(Context activityContext, String id, OnObjectChangedListener<Profile> listener) {
        // The user's own profile comes from getUserProfile; getOtherProfile below reads another
        // user's through getOtherUserDetails.
        ApiClient.getClient().getUserProfile(id).enqueue(profileCallback(id, listener));
    }

    public void getOtherProfile(String id, OnObjectChangedListener<Profile> listener) {
        ApiClient.getClient().getOtherUserDetails(id).enqueue(profileCallback(id, listener));
    }

    /** An unknown id reaches the listener's onError. */
    private static Callback<Profile> profileCallback(String id, OnObjectChangedListener<Profile> listener) {
        return new Callback<Profile>() {
            @Override
            public void onResponse(Call<Profile> call, Response<Profile> response) {
                if (response.isSuccessful()) {
                    // Any 2xx response passes its body on as it is.
                    listener.onObjectChanged(response.body());
                } else {
                    // Every non-2xx code gives the same text, for example "Profile 7 not found
                    // (500)" for a server error.
                    listener.onError("Profile " + id + " not found (" + response.code() + ")");
                }
            }

            @Override
            public void onFailure(Call<Profile> call, Throwable t) {
                // String.valueOf turns a missing message into the text "null", so onError never
                // gets null.
                listener.onError(String.valueOf(t.getMessage()));
            }
        };
    }
}
