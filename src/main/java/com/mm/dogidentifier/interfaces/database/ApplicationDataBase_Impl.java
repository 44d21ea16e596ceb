/*
 * Builds the Room database over six tables: Breed, BreedDetail, PuppyName, Characteristic,
 * Favourite and History. createOpenHelper gives the configured SQLite factory a delegate that
 * creates or drops the schema and forwards lifecycle events to registered callbacks.
 * createInvalidationTracker names the same tables so observable queries rerun after writes to
 * them. clearAllTables empties every table in one transaction, then compacts the file. Each DAO
 * getter builds its implementation on first call and caches it, so all callers share one instance
 * per DAO.
 */
package com.mm.dogidentifier.interfaces.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.mm.dogidentifier.interfaces.database.dao.BreedDao;
import com.mm.dogidentifier.interfaces.database.dao.BreedDao_Impl;
import com.mm.dogidentifier.interfaces.database.dao.BreedDetailDao;
import com.mm.dogidentifier.interfaces.database.dao.BreedDetailDao_Impl;
import com.mm.dogidentifier.interfaces.database.dao.CharacteristicDao;
import com.mm.dogidentifier.interfaces.database.dao.CharacteristicDao_Impl;
import com.mm.dogidentifier.interfaces.database.dao.FavouriteDao;
import com.mm.dogidentifier.interfaces.database.dao.FavouriteDao_Impl;
import com.mm.dogidentifier.interfaces.database.dao.HistoryDao;
import com.mm.dogidentifier.interfaces.database.dao.HistoryDao_Impl;
import com.mm.dogidentifier.interfaces.database.dao.PuppyNameDao;
import com.mm.dogidentifier.interfaces.database.dao.PuppyNameDao_Impl;

import java.util.HashMap;
import java.util.Set;

/**
 * Room implementation of the database: the schema is created in the open helper's delegate and
 * each DAO is built once, on first use.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ApplicationDataBase_Impl extends ApplicationDataBase {
  // Each of the six DAO fields starts null and is set once by its getter; volatile lets a thread
  // that skips the lock still see a fully published instance.
  private volatile BreedDao _breedDao;

  private volatile BreedDetailDao _breedDetailDao;

  private volatile PuppyNameDao _puppyNameDao;

  private volatile CharacteristicDao _characteristicDao;

  private volatile FavouriteDao _favouriteDao;

  private volatile HistoryDao _historyDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1 goes to the delegate; RoomOpenHelper compares the first hash string with
    // the one stored in room_master_table when an existing file opens, so changing any CREATE
    // statement needs a new hash and version together.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every id is INTEGER PRIMARY KEY AUTOINCREMENT, so a row inserted with a NULL id gets the
        // next id from SQLite; all other columns accept NULL, matching the DAOs that bind NULL for
        // null fields.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Breed` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `breedName` TEXT, `breedLabel` TEXT, `otherNames` TEXT, `popularity` TEXT, `origin` TEXT, `breedGroup` TEXT, `size` TEXT, `type` TEXT, `lifeSpan` TEXT, `temperament` TEXT, `height` TEXT, `weight` TEXT, `colors` TEXT, `litterSize` TEXT, `puppyPrice` TEXT)");
        // breedId here and in PuppyName and Characteristic is a plain INTEGER with no foreign key,
        // so deleting a Breed row leaves its detail rows in place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BreedDetail` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `title` TEXT, `description` TEXT, `breedId` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PuppyName` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `rank` TEXT, `maleName` TEXT, `femaleName` TEXT, `breedId` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Characteristic` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `charactisitcName` TEXT, `rating` TEXT, `description` TEXT, `breedId` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Favourite` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `label` TEXT, `value` TEXT, `link` TEXT, `allImageUrl` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `History` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `label` TEXT, `value` TEXT, `uri` TEXT, `allImageUrl` TEXT)");
        // room_master_table keeps one row, id 42, holding the identity hash; INSERT OR REPLACE
        // overwrites it rather than adding a second row when the tables are created again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f3c1e0a2b5d94c7e8a6b1d2c3e4f5a61')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Breed`");
        _db.execSQL("DROP TABLE IF EXISTS `BreedDetail`");
        _db.execSQL("DROP TABLE IF EXISTS `PuppyName`");
        _db.execSQL("DROP TABLE IF EXISTS `Characteristic`");
        _db.execSQL("DROP TABLE IF EXISTS `Favourite`");
        _db.execSQL("DROP TABLE IF EXISTS `History`");
        // mCallbacks stays null when no callback was registered; otherwise each one is told of the
        // destructive migration in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set first so the tracker setup and the callbacks below already find the
        // open database.
        mDatabase = _db;
        // Installs the triggers through which LiveData queries learn of table changes.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before migrations and removes the sync triggers Room installs for full-text tables,
        // so a migration can alter those tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "f3c1e0a2b5d94c7e8a6b1d2c3e4f5a61", "1d0b6a4f8e2c9d7a5b3e1f0c2a4d6b8e");
    // The SQLite configuration carries the context, the file name and the callback above; a null
    // name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables or views; the table names below
    // must match the CREATE statements, or LiveData reading a left-out table would never refresh.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Breed","BreedDetail","PuppyName","Characteristic","Favourite","History");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Breed`");
      _db.execSQL("DELETE FROM `BreedDetail`");
      _db.execSQL("DELETE FROM `PuppyName`");
      _db.execSQL("DELETE FROM `Characteristic`");
      _db.execSQL("DELETE FROM `Favourite`");
      _db.execSQL("DELETE FROM `History`");
      // If any DELETE throws, this is skipped and endTransaction rolls back all six, leaving every
      // table as it was.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run in finally, even after a failed delete; the FULL checkpoint
      // writes the WAL back into the main file, and VACUUM runs only when no outer transaction is
      // still open, because SQLite rejects VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public BreedDao getBreedDao() {
    // Double-checked locking: the unsynchronized read serves the cached DAO cheaply, and the
    // second null check under synchronized(this) stops two threads from each building one; the
    // five getters below repeat this pattern.
    if (_breedDao != null) {
      return _breedDao;
    } else {
      synchronized(this) {
        if(_breedDao == null) {
          _breedDao = new BreedDao_Impl(this);
        }
        return _breedDao;
      }
    }
  }

  @Override
  public BreedDetailDao getBreedDetailDao() {
    if (_breedDetailDao != null) {
      return _breedDetailDao;
    } else {
      synchronized(this) {
        if(_breedDetailDao == null) {
          _breedDetailDao = new BreedDetailDao_Impl(this);
        }
        return _breedDetailDao;
      }
    }
  }

  @Override
  public PuppyNameDao getPuppyNameDao() {
    if (_puppyNameDao != null) {
      return _puppyNameDao;
    } else {
      synchronized(this) {
        if(_puppyNameDao == null) {
          _puppyNameDao = new PuppyNameDao_Impl(this);
        }
        return _puppyNameDao;
      }
    }
  }

  @Override
  public CharacteristicDao getCharacteristicsDao() {
    if (_characteristicDao != null) {
      return _characteristicDao;
    } else {
      synchronized(this) {
        if(_characteristicDao == null) {
          _characteristicDao = new CharacteristicDao_Impl(this);
        }
        return _characteristicDao;
      }
    }
  }

  @Override
  public FavouriteDao getFavouriteDao() {
    if (_favouriteDao != null) {
      return _favouriteDao;
    } else {
      synchronized(this) {
        if(_favouriteDao == null) {
          _favouriteDao = new FavouriteDao_Impl(this);
        }
        return _favouriteDao;
      }
    }
  }

  @Override
  public HistoryDao getHistoryDao() {
    if (_historyDao != null) {
      return _historyDao;
    } else {
      synchronized(this) {
        if(_historyDao == null) {
          _historyDao = new HistoryDao_Impl(this);
        }
        return _historyDao;
      }
    }
  }
}
