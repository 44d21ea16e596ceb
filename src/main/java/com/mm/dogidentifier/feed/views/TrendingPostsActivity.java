/*
 * Shows a list of posts, passed in by the launching intent under "POSTS", in a vertical
 * RecyclerView and opens the details screen for a tapped post. onCreate reads that extra, gets the
 * ProfileManager and PostManager instances, sets up the toolbar with an up button, and hands the
 * list and both managers to TrendingPostAdapter. The adapter reports taps through onItemClick,
 * which passes them on to openPostDetailsActivity. That method starts PostDetailsActivity for a
 * result with request code 1, adding a shared-element transition on Lollipop and later.
 */
package com.mm.dogidentifier.feed.views;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.dogidentifier.R;
import com.mm.dogidentifier.feed.adapters.TrendingPostAdapter;
import com.mm.dogidentifier.feed.main.postDetails.PostDetailsActivity;
import com.mm.dogidentifier.feed.repositories.managers.PostManager;
import com.mm.dogidentifier.feed.repositories.managers.ProfileManager;
import com.mm.dogidentifier.retrofit.models.Post;

import java.io.Serializable;
import java.util.List;

public class TrendingPostsActivity extends AppCompatActivity implements TrendingPostAdapter.OnItemClickListener {

    RecyclerView recyclerView;
    ProgressBar postsProgressBar;
    private ProfileManager profileManager;
    private PostManager postManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trending_posts);
        Serializable serializableExtra = getIntent().getSerializableExtra("POSTS");
        profileManager = ProfileManager.getInstance(this);
        postManager = PostManager.getInstance(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recycler_view);
        postsProgressBar = findViewById(R.id.postsProgressBar);

        postsProgressBar.setVisibility(View.VISIBLE);
        toolbar.setTitle(R.string.trendingposts);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null, so the up arrow is only enabled when a bar exists.
        if (null != actionBar)
            actionBar.setDisplayHomeAsUpEnabled(true);

        // The activity is passed both as the context and, through the method reference, as the
        // click listener.
        TrendingPostAdapter trendingAdapter = new TrendingPostAdapter(this, (List) serializableExtra, this::onItemClick, profileManager, postManager);


        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(trendingAdapter);
        postsProgressBar.setVisibility(View.INVISIBLE);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Opens post details for the tapped post, passing only its id under
     * PostDetailsActivity.POST_ID_EXTRA_KEY.
     */
    public void openPostDetailsActivity(Post post, View view) {
        Intent intent = new Intent(this, PostDetailsActivity.class);
        intent.putExtra(PostDetailsActivity.POST_ID_EXTRA_KEY, post.getId());
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // The view is the tapped row. Its post and author images are paired with transition
            // names, which the framework matches against views of the same name in the started
            // activity.
            View postImageView = view.findViewById(R.id.postImageView);
            View authorImageView = view.findViewById(R.id.authorImageView);
            Bundle bundle = ActivityOptions.makeSceneTransitionAnimation(this,
                    new Pair<View, String>(postImageView, getString(R.string.post_image_transition_name)),
                    new Pair<View, String>(authorImageView, getString(R.string.post_author_image_transition_name)))
                    .toBundle();
            startActivityForResult(intent, 1, bundle);
        } else {
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // android.R.id.home is the up arrow enabled above. It is routed to onBackPressed, and the
        // super call below still runs afterwards.
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onItemClick(Post post, View view, boolean isPrivatePostView) {
        // The isPrivatePostView flag does not change the outcome, so every tap opens details the
        // same way.
        openPostDetailsActivity(post, view);
    }
}
