package com.mm.dogidentifier.feed.main.postFollowers;

import android.os.Bundle;

import com.mm.dogidentifier.feed.main.usersList.UsersListActivity;
import com.mm.dogidentifier.feed.main.usersList.UsersListType;

/**
 * The followers of the post in the intent's "postId": the users list of type POST_FOLLOWERS.
 */
public class PostFollwersActivity extends UsersListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are rewritten before super.onCreate, because UsersListActivity reads them
        // there. The post id travels in the user id slot.
        getIntent().putExtra(USER_ID_EXTRA_KEY, getIntent().getStringExtra("postId"));
        getIntent().putExtra(USER_LIST_TYPE, UsersListType.POST_FOLLOWERS);
        super.onCreate(savedInstanceState);
    }
}
