/*
 * An OnObjectChangedListener narrowed to the backend's Post model, keeping onError.
 */
package com.mm.dogidentifier.feed.repositories.managers.listeners;

import com.mm.dogidentifier.retrofit.models.Post;

public interface OnPostChangedListener extends OnObjectChangedListener<Post> {
}
