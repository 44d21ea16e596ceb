package com.mm.dogidentifier.feed.models;

import lombok.Getter;
import lombok.Setter;

/**
 * A filter of the feed: a breed's name and the address of its picture.
 */
@Getter
@Setter
public class Species {
    /**
     * url is a plain String; nothing here checks its form.
     */
    private String name;
    private String url;
}
