/*
 * Breed record that Moshi fills from JSON by matching each field to its @Json name, with Lombok
 * supplying getters, setters and a no-argument constructor. Text fields start as "N/A" and lists
 * start empty, so a field the JSON leaves out keeps its default. Lombok does not generate
 * getCharacteristics, because the class defines its own.
 */
package com.mm.dogidentifier.interfaces.database.entities;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class Breed {
    @Json(name = "id")
    private Integer id;
    @Json(name = "breedName")
    private String breedName = "N/A";
    @Json(name = "breedLabel")
    private String breedLabel = "N/A";
    @Json(name = "otherNames")
    private String otherNames = "N/A";
    @Json(name = "popularity")
    private String popularity = "N/A";
    @Json(name = "origin")
    private String origin = "N/A";
    @Json(name = "breedGroup")
    private String breedGroup = "N/A";
    @Json(name = "size")
    private String size = "N/A";
    @Json(name = "type")
    private String type = "N/A";
    @Json(name = "lifeSpan")
    private String lifeSpan = "N/A";
    @Json(name = "temperament")
    private String temperament = "N/A";
    @Json(name = "height")
    private String height = "N/A";
    @Json(name = "weight")
    private String weight = "N/A";
    @Json(name = "colors")
    private String colors = "N/A";
    @Json(name = "litterSize")
    private String litterSize = "N/A";
    @Json(name = "puppyPrice")
    private String puppyPrice = "N/A";
    /**
     * The nested lists start empty rather than null, so callers can iterate them without a null
     * check.
     */
    @Json(name = "puppyNames")
    private List<PuppyName> puppyNames = new ArrayList<PuppyName>();
    @Json(name = "dogBreedDetailList")
    private List<BreedDetail> dogBreedDetailList = new ArrayList<BreedDetail>();
    @Json(name = "characteristics")
    private List<Characteristic> characteristics = new ArrayList<Characteristic>();

    // Falls back to six empty characteristics when none were loaded
    public List<Characteristic> getCharacteristics() {
        // With an empty list, each call builds a new list of six default Characteristic objects
        // and does not store it, so changes to that list are lost. A non-empty list is returned as
        // the field itself, so changes to it stay on the Breed.
        if (characteristics.isEmpty()){
            // The double-brace form creates an anonymous ArrayList subclass and runs the six adds
            // in its initializer.
            return new ArrayList<Characteristic>(){{
                add(new Characteristic());
                add(new Characteristic());
                add(new Characteristic());
                add(new Characteristic());
                add(new Characteristic());
                add(new Characteristic());}
                };
        } else{
            return characteristics;
        }
    }



}
