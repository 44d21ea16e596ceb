/*
 * Data holder for one followed post, known only by its post id.
 */
package com.mm.dogidentifier.feed.models;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class FollowingPost {
    private String postId;
}
