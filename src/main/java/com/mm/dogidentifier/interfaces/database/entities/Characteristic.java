package com.mm.dogidentifier.interfaces.database.entities;

import com.squareup.moshi.Json;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * One characteristic of a breed; the rating is text whose first character is the score.
 */
@Getter
@Setter
@NoArgsConstructor
public class Characteristic {
    @Json(name = "id")
    private Integer id;
    /**
     * The key must match the payload exactly. The defaults stay when the JSON lacks a key; an
     * explicit null replaces them.
     */
    @Json(name = "charactisitcName")
    private String charactisitcName = "N/A";
    /**
     * "0" keeps a first character to read a score from when none is sent.
     */
    @Json(name = "rating")
    private String rating = "0";
    @Json(name = "description")
    private String description = "N/A";
    @Json(name = "breedId")
    private Integer breedId;
}
