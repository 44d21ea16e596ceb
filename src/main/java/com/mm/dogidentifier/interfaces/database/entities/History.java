package com.mm.dogidentifier.interfaces.database.entities;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A past identification: the first label, its value, the uri of the photo and the names of the
 * breed's bundled images.
 */
@Getter
@Setter
@NoArgsConstructor
public class History {
    private Integer id;
    private String label;
    private String value;
    private String uri;
    /**
     * Kept in a single JSON text column by the type converter.
     */
    private List<String> allImageUrl;

    /**
     * Leaves id null. Delete and update match rows by id, so with a null id they touch no row.
     */
    public History(String label, String value, String uri, List<String> allImageUrl) {
        this.label = label;
        this.value = value;
        this.uri = uri;
        this.allImageUrl = allImageUrl;
    }
}
