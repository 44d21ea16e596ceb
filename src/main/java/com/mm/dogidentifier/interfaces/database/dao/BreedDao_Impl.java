/*
 * Implements BreedDao's row-level operations against the Breed table with Room's adapters and
 * queries. The constructor builds three adapters: one for insert, one for delete and one for
 * update. Each adapter holds its SQL and a bind method that maps Breed getters to numbered
 * placeholders. insert, delete and update each run their adapter inside an explicit transaction.
 * getBreedByName runs one blocking query and maps at most one row. getAllBreeds returns LiveData
 * that reruns the same row mapping whenever the breed table is invalidated. Column order in every
 * SQL string must match the placeholder numbers used in the bind methods.
 */
package com.mm.dogidentifier.interfaces.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mm.dogidentifier.interfaces.database.entities.Breed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BreedDao_Impl extends BreedDao {
  // The database every adapter and query runs against. Its transactions wrap each write below.
  private final RoomDatabase __db;

  // Builds and binds the INSERT statement used by both insert overloads.
  private final EntityInsertionAdapter<Breed> __insertionAdapterOfBreed;

  // Builds and binds the DELETE statement. It binds only the id.
  private final EntityDeletionOrUpdateAdapter<Breed> __deletionAdapterOfBreed;

  // Builds and binds the UPDATE statement. It binds all 16 columns plus the id for the WHERE
  // clause.
  private final EntityDeletionOrUpdateAdapter<Breed> __updateAdapterOfBreed;

  public BreedDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBreed = new EntityInsertionAdapter<Breed>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict, such as a duplicate key, fail this statement with
        // an exception. That exception leaves the transaction in insert unmarked. Placeholders 1
        // to 16 follow the column list in order.
        return "INSERT OR ABORT INTO `Breed` (`id`,`breedName`,`breedLabel`,`otherNames`,`popularity`,`origin`,`breedGroup`,`size`,`type`,`lifeSpan`,`temperament`,`height`,`weight`,`colors`,`litterSize`,`puppyPrice`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Breed value) {
        // A null Integer id is bound as SQL NULL. Otherwise it is unboxed and bound as a long.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // Each String field repeats this pattern. A null is bound as SQL NULL, so the column
        // stores NULL and not text.
        if (value.getBreedName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBreedName());
        }
        if (value.getBreedLabel() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBreedLabel());
        }
        if (value.getOtherNames() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOtherNames());
        }
        if (value.getPopularity() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPopularity());
        }
        if (value.getOrigin() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getOrigin());
        }
        if (value.getBreedGroup() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBreedGroup());
        }
        if (value.getSize() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSize());
        }
        if (value.getType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getType());
        }
        if (value.getLifeSpan() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLifeSpan());
        }
        if (value.getTemperament() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTemperament());
        }
        if (value.getHeight() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getHeight());
        }
        if (value.getWeight() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getWeight());
        }
        if (value.getColors() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getColors());
        }
        if (value.getLitterSize() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getLitterSize());
        }
        if (value.getPuppyPrice() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getPuppyPrice());
        }
      }
    };
    this.__deletionAdapterOfBreed = new EntityDeletionOrUpdateAdapter<Breed>(__db) {
      @Override
      public String createQuery() {
        // Only the id identifies the row; every other field of the passed Breed is ignored.
        return "DELETE FROM `Breed` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Breed value) {
        // If the id is null, the WHERE clause becomes id = NULL, which is never true in SQL, so no
        // row is deleted.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfBreed = new EntityDeletionOrUpdateAdapter<Breed>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 16 set every column, including id. Placeholder 17 is the WHERE id,
        // bound again in bind.
        return "UPDATE OR ABORT `Breed` SET `id` = ?,`breedName` = ?,`breedLabel` = ?,`otherNames` = ?,`popularity` = ?,`origin` = ?,`breedGroup` = ?,`size` = ?,`type` = ?,`lifeSpan` = ?,`temperament` = ?,`height` = ?,`weight` = ?,`colors` = ?,`litterSize` = ?,`puppyPrice` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Breed value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getBreedName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBreedName());
        }
        if (value.getBreedLabel() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBreedLabel());
        }
        if (value.getOtherNames() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOtherNames());
        }
        if (value.getPopularity() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPopularity());
        }
        if (value.getOrigin() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getOrigin());
        }
        if (value.getBreedGroup() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBreedGroup());
        }
        if (value.getSize() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSize());
        }
        if (value.getType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getType());
        }
        if (value.getLifeSpan() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLifeSpan());
        }
        if (value.getTemperament() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTemperament());
        }
        if (value.getHeight() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getHeight());
        }
        if (value.getWeight() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getWeight());
        }
        if (value.getColors() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getColors());
        }
        if (value.getLitterSize() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getLitterSize());
        }
        if (value.getPuppyPrice() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getPuppyPrice());
        }
        // Placeholder 17 repeats the id, so the row is found by the Breed's current id and that id
        // is written back unchanged. A null id matches no row, so nothing is updated.
        if (value.getId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getId());
        }
      }
    };
  }

  @Override
  public void insert(Breed obj) {
    // Room check that this blocking write is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The transaction is marked successful only after the adapter returns. endTransaction in
    // finally commits if it was marked and rolls back otherwise, so an exception leaves no partial
    // write.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBreed.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(Breed... obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go into one transaction. For example, if three breeds are passed and the second
      // hits a conflict, the exception skips setTransactionSuccessful and none of the three is
      // kept.
      __insertionAdapterOfBreed.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Breed obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows affected. That count is discarded here, so deleting a
      // missing row is silent.
      __deletionAdapterOfBreed.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Breed obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, the affected-row count is dropped, so updating an id that is not stored
      // changes nothing and does not fail.
      __updateAdapterOfBreed.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Breed getBreedByName(String breedName) {
    // The match is exact equality on breedName. No ORDER BY is given, so if several rows share a
    // name, which one comes first is not fixed.
    final String _sql = "SELECT * FROM breed WHERE breedName=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL, and breedName = NULL matches nothing, so the method then returns
    // null.
    if (breedName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, breedName);
    }
    __db.assertNotSuspendingTransaction();
    // The query runs on the calling thread with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before any row is read. getColumnIndexOrThrow
      // throws if a column is missing, so a schema mismatch fails here even when no row matches.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBreedName = CursorUtil.getColumnIndexOrThrow(_cursor, "breedName");
      final int _cursorIndexOfBreedLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "breedLabel");
      final int _cursorIndexOfOtherNames = CursorUtil.getColumnIndexOrThrow(_cursor, "otherNames");
      final int _cursorIndexOfPopularity = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity");
      final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
      final int _cursorIndexOfBreedGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "breedGroup");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfLifeSpan = CursorUtil.getColumnIndexOrThrow(_cursor, "lifeSpan");
      final int _cursorIndexOfTemperament = CursorUtil.getColumnIndexOrThrow(_cursor, "temperament");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfColors = CursorUtil.getColumnIndexOrThrow(_cursor, "colors");
      final int _cursorIndexOfLitterSize = CursorUtil.getColumnIndexOrThrow(_cursor, "litterSize");
      final int _cursorIndexOfPuppyPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "puppyPrice");
      final Breed _result;
      // Only the first row is mapped. Any further rows with the same name are ignored.
      if(_cursor.moveToFirst()) {
        _result = new Breed();
        final Integer _tmpId;
        // A NULL id is checked explicitly so it stays null and is never read through getInt.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpBreedName;
        // Cursor.getString yields null for a NULL column, so the String fields need no separate
        // null check.
        _tmpBreedName = _cursor.getString(_cursorIndexOfBreedName);
        _result.setBreedName(_tmpBreedName);
        final String _tmpBreedLabel;
        _tmpBreedLabel = _cursor.getString(_cursorIndexOfBreedLabel);
        _result.setBreedLabel(_tmpBreedLabel);
        final String _tmpOtherNames;
        _tmpOtherNames = _cursor.getString(_cursorIndexOfOtherNames);
        _result.setOtherNames(_tmpOtherNames);
        final String _tmpPopularity;
        _tmpPopularity = _cursor.getString(_cursorIndexOfPopularity);
        _result.setPopularity(_tmpPopularity);
        final String _tmpOrigin;
        _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
        _result.setOrigin(_tmpOrigin);
        final String _tmpBreedGroup;
        _tmpBreedGroup = _cursor.getString(_cursorIndexOfBreedGroup);
        _result.setBreedGroup(_tmpBreedGroup);
        final String _tmpSize;
        _tmpSize = _cursor.getString(_cursorIndexOfSize);
        _result.setSize(_tmpSize);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpLifeSpan;
        _tmpLifeSpan = _cursor.getString(_cursorIndexOfLifeSpan);
        _result.setLifeSpan(_tmpLifeSpan);
        final String _tmpTemperament;
        _tmpTemperament = _cursor.getString(_cursorIndexOfTemperament);
        _result.setTemperament(_tmpTemperament);
        final String _tmpHeight;
        _tmpHeight = _cursor.getString(_cursorIndexOfHeight);
        _result.setHeight(_tmpHeight);
        final String _tmpWeight;
        _tmpWeight = _cursor.getString(_cursorIndexOfWeight);
        _result.setWeight(_tmpWeight);
        final String _tmpColors;
        _tmpColors = _cursor.getString(_cursorIndexOfColors);
        _result.setColors(_tmpColors);
        final String _tmpLitterSize;
        _tmpLitterSize = _cursor.getString(_cursorIndexOfLitterSize);
        _result.setLitterSize(_tmpLitterSize);
        final String _tmpPuppyPrice;
        _tmpPuppyPrice = _cursor.getString(_cursorIndexOfPuppyPrice);
        _result.setPuppyPrice(_tmpPuppyPrice);
      } else {
        // No matching row yields null. BreedDao.getBreed turns that null into an empty Breed.
        _result = null;
      }
      return _result;
    } finally {
      // Runs on every path, including exceptions. The statement goes back to Room's shared pool on
      // release, so it must not be used after this.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Breed>> getAllBreeds() {
    final String _sql = "SELECT * FROM breed";
    // The 0 is the number of bind arguments, since this query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData watches the breed table. While it has active observers, the callable reruns off
    // the calling thread after each write that invalidates that table. The false means the query
    // is not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"breed"}, false, new Callable<List<Breed>>() {
      @Override
      public List<Breed> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfBreedName = CursorUtil.getColumnIndexOrThrow(_cursor, "breedName");
          final int _cursorIndexOfBreedLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "breedLabel");
          final int _cursorIndexOfOtherNames = CursorUtil.getColumnIndexOrThrow(_cursor, "otherNames");
          final int _cursorIndexOfPopularity = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity");
          final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
          final int _cursorIndexOfBreedGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "breedGroup");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfLifeSpan = CursorUtil.getColumnIndexOrThrow(_cursor, "lifeSpan");
          final int _cursorIndexOfTemperament = CursorUtil.getColumnIndexOrThrow(_cursor, "temperament");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final int _cursorIndexOfColors = CursorUtil.getColumnIndexOrThrow(_cursor, "colors");
          final int _cursorIndexOfLitterSize = CursorUtil.getColumnIndexOrThrow(_cursor, "litterSize");
          final int _cursorIndexOfPuppyPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "puppyPrice");
          // The list is presized to the row count. moveToNext starts before the first row and
          // visits each row once, so an empty table yields an empty list, not null.
          final List<Breed> _result = new ArrayList<Breed>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Breed _item;
            _item = new Breed();
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpBreedName;
            _tmpBreedName = _cursor.getString(_cursorIndexOfBreedName);
            _item.setBreedName(_tmpBreedName);
            final String _tmpBreedLabel;
            _tmpBreedLabel = _cursor.getString(_cursorIndexOfBreedLabel);
            _item.setBreedLabel(_tmpBreedLabel);
            final String _tmpOtherNames;
            _tmpOtherNames = _cursor.getString(_cursorIndexOfOtherNames);
            _item.setOtherNames(_tmpOtherNames);
            final String _tmpPopularity;
            _tmpPopularity = _cursor.getString(_cursorIndexOfPopularity);
            _item.setPopularity(_tmpPopularity);
            final String _tmpOrigin;
            _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
            _item.setOrigin(_tmpOrigin);
            final String _tmpBreedGroup;
            _tmpBreedGroup = _cursor.getString(_cursorIndexOfBreedGroup);
            _item.setBreedGroup(_tmpBreedGroup);
            final String _tmpSize;
            _tmpSize = _cursor.getString(_cursorIndexOfSize);
            _item.setSize(_tmpSize);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpLifeSpan;
            _tmpLifeSpan = _cursor.getString(_cursorIndexOfLifeSpan);
            _item.setLifeSpan(_tmpLifeSpan);
            final String _tmpTemperament;
            _tmpTemperament = _cursor.getString(_cursorIndexOfTemperament);
            _item.setTemperament(_tmpTemperament);
            final String _tmpHeight;
            _tmpHeight = _cursor.getString(_cursorIndexOfHeight);
            _item.setHeight(_tmpHeight);
            final String _tmpWeight;
            _tmpWeight = _cursor.getString(_cursorIndexOfWeight);
            _item.setWeight(_tmpWeight);
            final String _tmpColors;
            _tmpColors = _cursor.getString(_cursorIndexOfColors);
            _item.setColors(_tmpColors);
            final String _tmpLitterSize;
            _tmpLitterSize = _cursor.getString(_cursorIndexOfLitterSize);
            _item.setLitterSize(_tmpLitterSize);
            final String _tmpPuppyPrice;
            _tmpPuppyPrice = _cursor.getString(_cursorIndexOfPuppyPrice);
            _item.setPuppyPrice(_tmpPuppyPrice);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The statement is kept because the callable may run
          // again on the next invalidation.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is released only when the callable is finalized, because the
        // LiveData may query many times during its life.
        _statement.release();
      }
    });
  }
}
