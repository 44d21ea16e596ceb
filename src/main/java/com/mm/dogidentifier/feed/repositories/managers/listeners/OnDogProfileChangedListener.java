/*
 * An OnObjectChangedListener narrowed to DogProfile, keeping its onError callback.
 */
package com.mm.dogidentifier.feed.repositories.managers.listeners;

import com.mm.dogidentifier.feed.models.DogProfile;

public interface OnDogProfileChangedListener extends OnObjectChangedListener<DogProfile> {
}
