/*
 * Callback that is told, as one success flag, whether a post was saved.
 */
package com.mm.dogidentifier.feed.repositories.managers.listeners;

public interface OnPostCreatedListener {
    void onPostSaved(boolean success);
}
