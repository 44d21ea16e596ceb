package com.mm.dogidentifier.interfaces.database.dao;

import androidx.room.Dao;

import com.mm.dogidentifier.interfaces.database.entities.Characteristic;

import java.util.List;

@Dao
public abstract class CharacteristicDao extends BaseDao<Characteristic> {

    /**
     * The implementation inserts the whole list in one transaction, so one failing row rolls back
     * all of them.
     */
    public abstract void insert(List<Characteristic> characteristics);

    /**
     * @return the characteristics stored for the breed with the given id.
     */
    abstract List<Characteristic> getBreedCharacteristics(int breedId);
}
