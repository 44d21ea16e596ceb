/*
 * Sets up a toolbar titled by the extra, with an up arrow that goes back, and lays the handed-over
 * posts out in a three-column grid. Taps come back through onClick with a post id, which opens
 * PostDetailsActivity.
 */
package com.mm.dogidentifier.feed.main.countryDetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.dogidentifier.R;
import com.mm.dogidentifier.feed.adapters.CountryPostsImagesAdapter;
import com.mm.dogidentifier.feed.main.postDetails.PostDetailsActivity;
import com.mm.dogidentifier.retrofit.models.Post;
import com.mm.dogidentifier.utils.PostListHelper;

import java.util.List;

/**
 * The posts of the country named in the "COUNTRY" extra, handed over through PostListHelper by
 * CountryWiseFragment; a tap opens the post.
 */
public class CountryDetailsActivity extends AppCompatActivity implements CountryPostsImagesAdapter.IClick {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_details);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("COUNTRY"));
        setSupportActionBar(toolbar);
        // getSupportActionBar can return null, hence the check.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        // The list is read from the shared PostListHelper, not from the intent, so it must be
        // filled before this screen starts.
        List<Post> posts = PostListHelper.getInstance().getPosts();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new CountryPostsImagesAdapter(posts, this, this));
        findViewById(R.id.emptyTextView).setVisibility(posts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(String id) {
        Intent intent = new Intent(this, PostDetailsActivity.class);
        // Only the id travels; PostDetailsActivity looks the post up by it.
        intent.putExtra(PostDetailsActivity.POST_ID_EXTRA_KEY, id);
        startActivity(intent);
    }
}
