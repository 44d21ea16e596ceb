package com.mm.dogidentifier.feed.repositories.managers.listeners;

/**
 * Hears one page of the feed; an empty list means there is nothing (more) to show.
 */
public interface OnPostListChangedListener<T> extends OnDataChangedListener<T> {
}
