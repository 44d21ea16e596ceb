/*
 * Data holder linking one post id to a user following that post.
 */
package com.mm.dogidentifier.feed.models;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class FollowedPost {
    private String postId;
    private String userId;
}
