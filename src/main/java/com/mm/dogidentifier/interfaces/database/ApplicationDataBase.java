/*
 * Keeps one lazily built database for the whole process, and callers reach it only through
 * getInstance. Each abstract DAO getter is implemented by Room.
 */
package com.mm.dogidentifier.interfaces.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.mm.dogidentifier.interfaces.database.dao.BreedDao;
import com.mm.dogidentifier.interfaces.database.dao.BreedDetailDao;
import com.mm.dogidentifier.interfaces.database.dao.CharacteristicDao;
import com.mm.dogidentifier.interfaces.database.dao.FavouriteDao;
import com.mm.dogidentifier.interfaces.database.dao.HistoryDao;
import com.mm.dogidentifier.interfaces.database.dao.PuppyNameDao;

/**
 * The app's local Room database (breeds with their details, puppy names and characteristics,
 * favourites and history). Room finds its implementation, ApplicationDataBase_Impl, by name.
 */
public abstract class ApplicationDataBase extends RoomDatabase {
    private static final String DATABASE_NAME = "dog_identifier_database";
    private static ApplicationDataBase instance;

    /**
     * synchronized, so concurrent first calls build only one database; using the application
     * context keeps the instance from holding an activity.
     */
    public static synchronized ApplicationDataBase getInstance(Context context) {
        if (instance == null) {
            // With fallbackToDestructiveMigration, a schema version change that has no migration
            // drops and recreates the tables, losing the stored favourites and history.
            instance = Room.databaseBuilder(context.getApplicationContext(), ApplicationDataBase.class, DATABASE_NAME)
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return instance;
    }

    public abstract BreedDao getBreedDao();

    public abstract BreedDetailDao getBreedDetailDao();

    public abstract PuppyNameDao getPuppyNameDao();

    public abstract CharacteristicDao getCharacteristicsDao();

    public abstract FavouriteDao getFavouriteDao();

    public abstract HistoryDao getHistoryDao();
}
