/*
 * Gson mapping of a server feed reply, holding a message, a flag, a page count, a list of posts
 * and a single post, each filled from the JSON key named in its annotation.
 */
package com.mm.dogidentifier.feed.models;

import com.google.gson.annotations.SerializedName;
import com.mm.dogidentifier.retrofit.models.Post;

import java.util.List;

public class FeedResponse {

    @SerializedName("message")
    private String message;
    /**
     * The JSON key "flag" is stored in error, so isError returns whatever the server sends as
     * flag, and a missing key leaves it false.
     */
    @SerializedName("flag")
    private boolean error;
    @SerializedName("noOfPages")
    private int noOfPages;
    @SerializedName("data")
    private List<Post> resultVal;
    @SerializedName("post")
    private Post singlePost;

    public Post getSinglePost() {
        return singlePost;
    }

    public void setSinglePost(Post singlePost) {
        this.singlePost = singlePost;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public void setNoOfPages(int noOfPages) {
        this.noOfPages = noOfPages;
    }

    public int getNoOfPages() {
        return noOfPages;
    }

    public void setResultVal(List<Post> resultVal) {
        this.resultVal = resultVal;
    }

    public List<Post> getResultVal() {
        return resultVal;
    }

    /**
     * Only the page count and the post list are printed; the message, the flag and the single post
     * are left out.
     */
    @Override
    public String toString() {
        return
                "FeedResponse{" +
                        "noOfPages = '" + noOfPages + '\'' +
                        ",resultVal = '" + resultVal + '\'' +
                        "}";
    }
}
