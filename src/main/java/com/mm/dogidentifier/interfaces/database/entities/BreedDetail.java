/*
 * Bean for one titled description of a breed, linked by breedId; Moshi reads each field from the
 * JSON key of the same name.
 */
package com.mm.dogidentifier.interfaces.database.entities;

import com.squareup.moshi.Json;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class BreedDetail {
    @Json(name = "id")
    private Integer id;
    @Json(name = "title")
    private String title;
    @Json(name = "description")
    private String description;
    @Json(name = "breedId")
    private Integer breedId;
}
