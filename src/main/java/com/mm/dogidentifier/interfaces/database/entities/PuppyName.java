/*
 * One ranked pair of male and female puppy names for the breed with breedId; Moshi fills each
 * field from the JSON key of the same name.
 */
package com.mm.dogidentifier.interfaces.database.entities;

import com.squareup.moshi.Json;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class PuppyName {
    @Json(name = "id")
    private Integer id;
    @Json(name = "rank")
    private String rank;
    @Json(name = "maleName")
    private String maleName;
    @Json(name = "femaleName")
    private String femaleName;
    @Json(name = "breedId")
    private Integer breedId;
}
