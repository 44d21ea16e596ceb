package com.mm.dogidentifier.interfaces.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;

import com.mm.dogidentifier.interfaces.database.entities.Favourite;

import java.util.List;

@Dao
public abstract class FavouriteDao extends BaseDao<Favourite> {

    /**
     * The result reruns whenever the Favourite table changes and delivers the full list to
     * observers each time.
     */
    public abstract LiveData<List<Favourite>> getAllFavourites();

    /**
     * @return the first favourite saved under the label, or null if there is none.
     */
    public abstract Favourite getFavourite(String label);

    /**
     * One statement removes every favourite in a single transaction.
     */
    public abstract void deleteAllFavourites();
}
