package com.mm.dogidentifier.interfaces.database.entities;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A breed the user saved from the results, with the names of its bundled images.
 */
@Getter
@Setter
@NoArgsConstructor
public class Favourite {
    private Integer id;
    private String label;
    private String value;
    private String link;
    private List<String> allImageUrl;

    /**
     * All fields except id are set here. The id stays null until assigned.
     */
    public Favourite(String label, String value, String link, List<String> allImageUrl) {
        this.label = label;
        this.value = value;
        this.link = link;
        this.allImageUrl = allImageUrl;
    }
}
