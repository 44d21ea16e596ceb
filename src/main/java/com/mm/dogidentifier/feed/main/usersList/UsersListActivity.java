/*
 * Built on BaseActivity, so the UsersListPresenter exists before onCreate loads the list named by
 * the USER_ID_EXTRA_KEY and USER_LIST_TYPE extras. The presenter hands back profile ids, which the
 * inner adapter shows one per row, fetching each name as the row binds. A tap remembers the row
 * and opens its profile for a result. Coming back with FOLLOW_STATE_CHANGED rebinds that row so
 * its name is fetched again.
 */
package com.mm.dogidentifier.feed.main.usersList;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.dogidentifier.R;
import com.mm.dogidentifier.feed.main.base.BaseActivity;
import com.mm.dogidentifier.feed.main.profile.ProfileActivity;
import com.mm.dogidentifier.feed.models.Profile;
import com.mm.dogidentifier.feed.repositories.managers.ProfileManager;
import com.mm.dogidentifier.feed.repositories.managers.listeners.OnObjectChangedListenerSimple;
import com.mm.dogidentifier.feed.views.ProfileFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Names of a users list (UsersListType); a tap opens the profile.
 */
public class UsersListActivity extends BaseActivity<UsersListView, UsersListPresenter> implements UsersListView {

    /**
     * Key for the id the list is about; PostFollwersActivity puts a post id here.
     */
    public static final String USER_ID_EXTRA_KEY = "UsersListActivity.USER_ID_EXTRA_KEY";
    /**
     * Key for the list type.
     */
    public static final String USER_LIST_TYPE = "UsersListActivity.USER_LIST_TYPE";
    /**
     * Request code for the profile screen, checked together with the result code in
     * onActivityResult.
     */
    private static final int PROFILE_REQUEST = 1;
    // What ProfileFragment sets as result after a follow or unfollow.
    private static final int FOLLOW_STATE_CHANGED = 1502;

    private ProgressBar progressBar;
    private TextView emptyListMessageTextView;
    /**
     * Created with the activity, so it already exists when the presenter answers.
     */
    private final UsersAdapter adapter = new UsersAdapter();
    /**
     * Position of the last tapped row, kept until the profile screen returns.
     */
    private int selectedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users_list);
        setSupportActionBar(findViewById(R.id.toolbar));
        progressBar = findViewById(R.id.progressBar);
        emptyListMessageTextView = findViewById(R.id.emptyListMessageTextView);
        ((RecyclerView) findViewById(R.id.recyclerView)).setAdapter(adapter);
        // The type is read as an int, and is 0 when the extra is absent.
        presenter.loadUsersList(getIntent().getStringExtra(USER_ID_EXTRA_KEY), getIntent().getIntExtra(USER_LIST_TYPE, 0));
    }

    @Override
    public UsersListPresenter createPresenter() {
        return new UsersListPresenter(this, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other results, such as a plain back press, leave the row as it is.
        if (requestCode == PROFILE_REQUEST && resultCode == FOLLOW_STATE_CHANGED) {
            updateSelectedItem();
        }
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
    public void updateSelectedItem() {
        // Rebinding the row runs onBindViewHolder again, which fetches the profile anew.
        adapter.notifyItemChanged(selectedPosition);
    }

    @Override
    public void onProfilesIdsListLoaded(List<String> profilesIds) {
        // The presenter's list replaces the old one outright, then every row rebinds.
        adapter.ids = profilesIds;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyListMessage(String message) {
        emptyListMessageTextView.setText(message);
        emptyListMessageTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmptyListMessage() {
        emptyListMessageTextView.setVisibility(View.GONE);
    }

    private void openProfileActivity(int position) {
        selectedPosition = position;
        Intent intent = new Intent(this, ProfileActivity.class);
        intent.putExtra(ProfileFragment.USER_ID_EXTRA_KEY, adapter.ids.get(position));
        startActivityForResult(intent, PROFILE_REQUEST);
    }

    /**
     * Each row loads its profile's name.
     */
    private class UsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<String> ids = new ArrayList<>();

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
            };
            // The position is read when the row is clicked, not when the holder is made, since one
            // holder serves many rows.
            view.setOnClickListener(v -> openProfileActivity(holder.getAdapterPosition()));
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The row layout is a single TextView, so itemView itself is the name field.
            TextView nameTextView = (TextView) holder.itemView;
            // Each bind asks ProfileManager for the profile by id, and the name is set when it
            // answers.
            ProfileManager.getInstance(UsersListActivity.this).getOtherProfile(ids.get(position), new OnObjectChangedListenerSimple<Profile>() {
                @Override
                public void onObjectChanged(Profile profile) {
                    nameTextView.setText(profile.getUsername());
                }
            });
        }

        @Override
        public int getItemCount() {
            return ids.size();
        }
    }
}
