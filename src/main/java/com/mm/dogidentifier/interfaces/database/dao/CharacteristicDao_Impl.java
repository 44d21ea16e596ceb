/*
 * Maps Characteristic objects, each a name, rating and description tied to a breedId, onto the
 * Characteristic table. The constructor prepares an insert adapter, a delete-by-id adapter and a
 * full-row update adapter. Each write method, including the list insert declared abstract in
 * CharacteristicDao, runs one adapter call inside its own transaction. getBreedCharacteristics
 * selects the rows for one breedId and rebuilds objects from them column by column; calls are
 * synchronous and must not run inside a suspending transaction.
 */
package com.mm.dogidentifier.interfaces.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mm.dogidentifier.interfaces.database.entities.Characteristic;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO over the `Characteristic` table; every write runs in its own transaction.
 */
public final class CharacteristicDao_Impl extends CharacteristicDao {
  /**
   * The database handed in by ApplicationDataBase_Impl; transactions here begin and end on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Characteristic> __insertionAdapterOfCharacteristic;

  private final EntityDeletionOrUpdateAdapter<Characteristic> __deletionAdapterOfCharacteristic;

  private final EntityDeletionOrUpdateAdapter<Characteristic> __updateAdapterOfCharacteristic;

  public CharacteristicDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCharacteristic = new EntityInsertionAdapter<Characteristic>(__db) {
      @Override
      public String createQuery() {
        // Column names, charactisitcName included, must match the Characteristic table exactly, or
        // compiling the statement fails.
        return "INSERT OR ABORT INTO `Characteristic` (`id`,`charactisitcName`,`rating`,`description`,`breedId`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Characteristic value) {
        // Binding follows the placeholder order of the query: id, charactisitcName, rating,
        // description, breedId; a null field binds NULL, and a null id lets AUTOINCREMENT choose
        // one.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getCharactisitcName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCharactisitcName());
        }
        if (value.getRating() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRating());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        if (value.getBreedId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getBreedId());
        }
      }
    };
    this.__deletionAdapterOfCharacteristic = new EntityDeletionOrUpdateAdapter<Characteristic>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound; a Characteristic whose id is null deletes nothing.
        return "DELETE FROM `Characteristic` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Characteristic value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfCharacteristic = new EntityDeletionOrUpdateAdapter<Characteristic>(__db) {
      @Override
      public String createQuery() {
        // Every column is rewritten, so a null field in the object clears that column; the sixth
        // placeholder, the same id again, picks the row.
        return "UPDATE OR ABORT `Characteristic` SET `id` = ?,`charactisitcName` = ?,`rating` = ?,`description` = ?,`breedId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Characteristic value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getCharactisitcName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCharactisitcName());
        }
        if (value.getRating() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRating());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        if (value.getBreedId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getBreedId());
        }
        // The WHERE key comes from the same getId as the SET value, so the row keeps its id.
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getId());
        }
      }
    };
  }

  @Override
  public void insert(final Characteristic characteristic) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each single insert is its own transaction; inserting many rows one at a time pays one
      // commit each, whereas the array and list overloads below share a single commit.
      __insertionAdapterOfCharacteristic.insert(characteristic);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final Characteristic... characteristic) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCharacteristic.insert(characteristic);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Implements the abstract list insert of CharacteristicDao; every characteristic in the list is
   * written in one transaction, so one failing row, for example a duplicate id, rolls back all of
   * them.
   */
  @Override
  public void insert(final List<Characteristic> characteristics) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCharacteristic.insert(characteristics);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Characteristic characteristic) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCharacteristic.handle(characteristic);
      // A row that does not exist is not an error: the adapter affects zero rows and the
      // transaction still commits.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Characteristic characteristic) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCharacteristic.handle(characteristic);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Package-private; reachable only from classes in the dao package.
   */
  @Override
  List<Characteristic> getBreedCharacteristics(final int breedId) {
    final String _sql = "SELECT * FROM Characteristic WHERE breedId=?";
    // One argument slot for breedId, taken from Room's query pool and released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, breedId);
    __db.assertNotSuspendingTransaction();
    // Runs straight away on the calling thread; there is no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Looked up as charactisitcName; a column renamed without renaming this string makes
      // getColumnIndexOrThrow throw.
      final int _cursorIndexOfCharactisitcName = CursorUtil.getColumnIndexOrThrow(_cursor, "charactisitcName");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfBreedId = CursorUtil.getColumnIndexOrThrow(_cursor, "breedId");
      final List<Characteristic> _result = new ArrayList<Characteristic>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Characteristic _item;
        final Integer _tmpId;
        // id and breedId are boxed Integers and are checked for NULL, while the three text fields
        // are read directly because getString returns null for NULL.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpCharactisitcName;
        _tmpCharactisitcName = _cursor.getString(_cursorIndexOfCharactisitcName);
        final String _tmpRating;
        _tmpRating = _cursor.getString(_cursorIndexOfRating);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final Integer _tmpBreedId;
        if (_cursor.isNull(_cursorIndexOfBreedId)) {
          _tmpBreedId = null;
        } else {
          _tmpBreedId = _cursor.getInt(_cursorIndexOfBreedId);
        }
        // The object is created after all fields are read and is filled through setters, so
        // Characteristic needs a no-argument constructor.
        _item = new Characteristic();
        _item.setId(_tmpId);
        _item.setCharactisitcName(_tmpCharactisitcName);
        _item.setRating(_tmpRating);
        _item.setDescription(_tmpDescription);
        _item.setBreedId(_tmpBreedId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor before releasing the statement returns both even if a row fails to
      // read.
      _cursor.close();
      _statement.release();
    }
  }
}
