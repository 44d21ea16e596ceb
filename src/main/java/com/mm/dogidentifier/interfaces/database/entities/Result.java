/*
 * Holds one result as a link, label, value, family and list of image URLs. All five are fixed at
 * construction except the URL list, which can be replaced through its setter.
 */
package com.mm.dogidentifier.interfaces.database.entities;

import java.util.List;

public class Result {
    private String link;
    private String label;
    private String value;
    private String family;
    private List<String> imageUrlsList;

    /**
     * The list is kept by reference, not copied, so later changes to the caller's list show up
     * here.
     */
    public Result(String link, String label, String value, String family, List<String> imageUrlsList) {
        this.link = link;
        this.label = label;
        this.value = value;
        this.family = family;
        this.imageUrlsList = imageUrlsList;
    }

    public List<String> getImageUrlsList() {
        return imageUrlsList;
    }

    public void setImageUrlsList(List<String> imageUrlsList) {
        this.imageUrlsList = imageUrlsList;
    }

    public String getLink() {
        return link;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public String getFamily() {
        return family;
    }
}
