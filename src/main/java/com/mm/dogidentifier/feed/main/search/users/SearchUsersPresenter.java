/*
 * Shows progress, sends the query to the backend's searchUser, and hides progress again once it
 * answers. Any answer other than a non-empty list of profiles shows the empty layout instead of
 * results: a failed call, an error response or no matches.
 */
package com.mm.dogidentifier.feed.main.search.users;

import android.content.Context;

import com.mm.dogidentifier.feed.main.base.BasePresenter;
import com.mm.dogidentifier.feed.models.Profile;
import com.mm.dogidentifier.retrofit.ApiClient;
import com.mm.dogidentifier.retrofit.models.SearchUser;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Finds users by name or email through the backend's searchUser; an unreachable backend finds nobody.
 */
public class SearchUsersPresenter extends BasePresenter<SearchUsersView> {

    public SearchUsersPresenter(Context context, SearchUsersView view) {
        super(context, view);
    }

    public void search(String searchText) {
        view.showLocalProgress();
        ApiClient.getClient().searchUser(searchText).enqueue(new Callback<SearchUser>() {
            @Override
            public void onResponse(Call<SearchUser> call, Response<SearchUser> response) {
                // An error response yields null, which onSearchResults treats as no results.
                List<Profile> profiles = response.isSuccessful() ? response.body().getProfiles() : null;
                onSearchResults(profiles);
            }

            @Override
            public void onFailure(Call<SearchUser> call, Throwable t) {
                onSearchResults(null);
            }
        });
    }

    /**
     * Both callbacks end here, so progress is hidden on every path.
     */
    private void onSearchResults(List<Profile> profiles) {
        view.hideLocalProgress();
        if (profiles == null || profiles.isEmpty()) {
            view.showEmptyListLayout();
        } else {
            view.onSearchResultsReady(profiles);
        }
    }
}
