package com.mm.dogidentifier.feed.models;

import lombok.Getter;
import lombok.Setter;

/**
 * One follow link: id is the user's, profileId the other user's.
 */
@Getter
@Setter
public class Follower {
    /**
     * Same fields as Following; only the class tells the direction.
     */
    private String id;
    private String profileId;
}
