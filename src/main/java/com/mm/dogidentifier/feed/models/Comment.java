/*
 * Plain data holder for one comment on a post, with Lombok accessors.
 */
package com.mm.dogidentifier.feed.models;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Comment {
    private String id;
    private String postID;
    private String authorId;
    private String text;
    private long createdDate;
}
