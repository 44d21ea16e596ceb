package com.mm.dogidentifier.retrofit.models;

import com.google.gson.annotations.SerializedName;
import com.mm.dogidentifier.feed.models.Profile;

import java.util.List;

import lombok.Getter;

/**
 * The profiles that follow a user, or that the user follows.
 */
@Getter
public class GetFollowResponse {
    private boolean flag;
    /**
     * Filled from the JSON key "data". Null when the key is absent.
     */
    @SerializedName("data")
    private List<Profile> profiles;
}
