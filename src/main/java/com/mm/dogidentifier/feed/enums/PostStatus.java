/*
 * PostDetailsActivity returns one of these: REMOVED after deleting, UPDATED after liking.
 */
package com.mm.dogidentifier.feed.enums;

public enum PostStatus {
    REMOVED, UPDATED
}
