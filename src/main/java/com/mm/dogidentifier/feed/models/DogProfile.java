/*
 * Data holder for one dog, with Lombok accessors. toMap copies each field into a new HashMap under
 * a key equal to the field's name, which is the shape a Realtime Database write takes.
 */
package com.mm.dogidentifier.feed.models;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * A dog of a user, kept in the Realtime Database under /dogs/<id>.
 */
@Getter
@Setter
public class DogProfile {
    private String id;
    private String authorId;
    private String name;
    private String breed;
    private String secondaryBreed;
    private String gender;
    private long age;
    private long lat;
    private long lon;
    private String location;
    private String imageTitle;

    /**
     * A null String field still gets its key, mapped to null; age, lat and lon go in as boxed Long
     * values.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> result = new HashMap<>();
        result.put("id", id);
        result.put("authorId", authorId);
        result.put("name", name);
        result.put("breed", breed);
        result.put("secondaryBreed", secondaryBreed);
        result.put("gender", gender);
        result.put("age", age);
        result.put("lat", lat);
        result.put("lon", lon);
        result.put("location", location);
        result.put("imageTitle", imageTitle);
        return result;
    }
}
