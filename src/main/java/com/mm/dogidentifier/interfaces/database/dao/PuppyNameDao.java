package com.mm.dogidentifier.interfaces.database.dao;

import androidx.room.Dao;

import com.mm.dogidentifier.interfaces.database.entities.PuppyName;

import java.util.List;

@Dao
public abstract class PuppyNameDao extends BaseDao<PuppyName> {

    /**
     * Stores every name in the list. Each row carries its own breedId.
     */
    public abstract void insertPuppyName(List<PuppyName> puppyNames);

    /**
     * @return the puppy names stored for the breed with the given id.
     */
    abstract List<PuppyName> getBreedPuppyNames(int breedId);
}
