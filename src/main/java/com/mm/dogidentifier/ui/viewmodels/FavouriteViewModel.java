/*
 * Gets the favourites LiveData once, from a new FavouriteRepository created in the constructor.
 * Every caller of getAllFavourite, across configuration changes, then observes that same object.
 */
package com.mm.dogidentifier.ui.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.mm.dogidentifier.interfaces.database.entities.Favourite;
import com.mm.dogidentifier.repositories.FavouriteRepository;

import java.util.List;

public class FavouriteViewModel extends AndroidViewModel {
    private LiveData<List<Favourite>> allFavourites;

    public FavouriteViewModel(@NonNull Application application) {
        super(application);
        allFavourites = new FavouriteRepository(application).getAllFavourites();
    }

    public LiveData<List<Favourite>> getAllFavourite() {
        return allFavourites;
    }
}
