/*
 * Gson reply to a user search: a flag and the profiles under "data".
 */
package com.mm.dogidentifier.retrofit.models;

import com.google.gson.annotations.SerializedName;
import com.mm.dogidentifier.feed.models.Profile;

import java.util.List;

import lombok.Getter;

@Getter
public class SearchUser {
    private boolean flag;
    @SerializedName("data")
    private List<Profile> profiles;
}
