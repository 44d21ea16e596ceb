/*
 * Gson reply carrying a success flag and the species list read from the "data" key.
 */
package com.mm.dogidentifier.retrofit.models;

import com.google.gson.annotations.SerializedName;
import com.mm.dogidentifier.feed.models.Species;

import java.util.List;

import lombok.Getter;

@Getter
public class FilterResponse {
    private boolean flag;
    @SerializedName("data")
    private List<Species> species;
}
