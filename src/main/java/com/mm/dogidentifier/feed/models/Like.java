/*
 * Data holder for one like: which user liked which post.
 */
package com.mm.dogidentifier.feed.models;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Like {
    private String postId;
    private String userId;
}
