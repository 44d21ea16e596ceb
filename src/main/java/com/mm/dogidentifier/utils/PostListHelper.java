package com.mm.dogidentifier.utils;

import com.mm.dogidentifier.retrofit.models.Post;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands a list of posts from one screen to the next, where an Intent would be too small for it.
 */
public class PostListHelper {
    private static PostListHelper instance;
    private List<Post> posts = new ArrayList<>();

    public static PostListHelper getInstance() {
        if (instance == null) {
            instance = new PostListHelper();
        }
        return instance;
    }

    public List<Post> getPosts() {
        return posts;
    }

    /**
     * The list is kept as given, not copied, so changes made by either screen show in the other.
     */
    public void setPosts(List<Post> posts) {
        this.posts = posts;
    }
}
