/*
 * Built on BaseActivity, whose onCreate makes the SearchUsersPresenter before the layout is set.
 * Submitting a query hands it to the presenter, which answers through the SearchUsersView methods
 * with progress, results or the empty layout. Tapping a row opens ProfileActivity for a result,
 * and on return the tapped profile is fetched again and put back into its row.
 */
package com.mm.dogidentifier.feed.main.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.dogidentifier.R;
import com.mm.dogidentifier.feed.adapters.SearchUsersAdapter;
import com.mm.dogidentifier.feed.main.base.BaseActivity;
import com.mm.dogidentifier.feed.main.profile.ProfileActivity;
import com.mm.dogidentifier.feed.main.search.users.SearchUsersPresenter;
import com.mm.dogidentifier.feed.main.search.users.SearchUsersView;
import com.mm.dogidentifier.feed.models.Profile;
import com.mm.dogidentifier.feed.repositories.managers.ProfileManager;
import com.mm.dogidentifier.feed.repositories.managers.listeners.OnObjectChangedListenerSimple;
import com.mm.dogidentifier.feed.views.ProfileFragment;

import java.util.List;

/**
 * Finds users by name or email; a tap opens the user's profile, and the row is read again on return.
 */
public class SearchActivity extends BaseActivity<SearchUsersView, SearchUsersPresenter> implements SearchUsersView {

    /**
     * Lets onActivityResult recognise the return from the profile screen.
     */
    private static final int PROFILE_REQUEST_CODE = 22;
    private SearchUsersAdapter usersAdapter;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private View emptyListLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Stored in the inherited actionBar field; it can be null, hence the check.
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        recyclerView = findViewById(R.id.recyclerView);
        progressBar = findViewById(R.id.progressBar);
        emptyListLayout = findViewById(R.id.emptyListLayout);
        usersAdapter = new SearchUsersAdapter(this, (profile, view) -> {
            Intent intent = new Intent(this, ProfileActivity.class);
            intent.putExtra(ProfileFragment.USER_ID_EXTRA_KEY, profile.getId());
            // Opened for a result so that onActivityResult can refresh the row afterwards.
            startActivityForResult(intent, PROFILE_REQUEST_CODE);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(usersAdapter);

        SearchView searchView = findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                presenter.search(query);
                // Clearing focus drops the keyboard so the results are visible.
                searchView.clearFocus();
                // Returning true marks the submit as handled, so the SearchView does not run its
                // own default search action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing does nothing; only a submitted query searches.
                return false;
            }
        });
    }

    @Override
    public SearchUsersPresenter createPresenter() {
        return new SearchUsersPresenter(this, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Following the user on the profile changes the row's followers count.
        if (requestCode == PROFILE_REQUEST_CODE) {
            // Runs whatever the result code is, including a plain back press.
            updateSelectedItem();
        }
    }

    @Override
    public void onSearchResultsReady(List<Profile> profiles) {
        // Results hide the empty layout and show the list again, undoing showEmptyListLayout from
        // an earlier search.
        emptyListLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        usersAdapter.setList(profiles);
    }

    @Override
    public void showLocalProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLocalProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyListLayout() {
        // Hides the list, so results from an earlier search are not left showing.
        recyclerView.setVisibility(View.GONE);
        emptyListLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateSelectedItem() {
        // Fetches the tapped profile again by id and swaps it into its row when it arrives.
        ProfileManager.getInstance(this).getOtherProfile(usersAdapter.getSelectedItem().getId(), new OnObjectChangedListenerSimple<Profile>() {
            @Override
            public void onObjectChanged(Profile profile) {
                usersAdapter.updateSelectedItem(profile);
            }
        });
    }
}
