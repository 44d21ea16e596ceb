package com.mm.dogidentifier.retrofit.models;

import com.mm.dogidentifier.feed.enums.ItemType;
import com.mm.dogidentifier.feed.models.LazyLoading;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * A feed post as the backend sends and takes it (Gson, by field name). The author is known by the id of the
 * profile, which is its email.
 */
@Getter
@Setter
public class Post implements Serializable, LazyLoading {
    private String id;
    private String authorId;
    private String dogId;
    private long createdDate;
    private String title;
    private String description;
    private String imageTitle;
    private String filter;
    private String location;
    private double lat;
    private double lng;
    private long likesCount;
    private long commentsCount;
    private long watchersCount;
    private boolean hasComplain;
    /**
     * Gson reads and writes this like any other field. When the JSON lacks it, it stays ITEM.
     */
    private ItemType itemType = ItemType.ITEM;
}
