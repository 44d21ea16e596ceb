package com.mm.dogidentifier.feed.models;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * A user's profile; the backend keys it by email, so id and email are the same. The counters are the backend's.
 */
@Getter
@Setter
public class Profile implements Serializable {
    /**
     * Serializable, so any field added here must be serializable too.
     */
    private String id;
    private String username;
    private String email;
    private String photoUrl;
    private String registrationToken;
    private long likesCount;
    private long postsCount;
    private long followersCount;
    private long followingCount;
}
