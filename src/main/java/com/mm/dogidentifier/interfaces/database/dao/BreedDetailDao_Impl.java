/*
 * Reads and writes BreedDetail objects in the BreedDetail table. The constructor builds three
 * statement adapters, for insert, delete by id and full-row update by id, each binding the
 * object's fields to numbered placeholders. Every write method wraps one adapter call in its own
 * transaction on the shared database. getBreedDetails returns every row with a given breedId as a
 * new list, and all methods block the calling thread until SQLite finishes.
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

import com.mm.dogidentifier.interfaces.database.entities.BreedDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO over the `BreedDetail` table; every write runs in its own transaction.
 */
public final class BreedDetailDao_Impl extends BreedDetailDao {
  /**
   * The database passed in by its getter in ApplicationDataBase_Impl; every adapter, transaction
   * and query here runs through it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BreedDetail> __insertionAdapterOfBreedDetail;

  private final EntityDeletionOrUpdateAdapter<BreedDetail> __deletionAdapterOfBreedDetail;

  private final EntityDeletionOrUpdateAdapter<BreedDetail> __updateAdapterOfBreedDetail;

  public BreedDetailDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBreedDetail = new EntityInsertionAdapter<BreedDetail>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT: a non-null id that already exists breaks the primary key, the statement throws
        // and the caller's transaction is rolled back.
        return "INSERT OR ABORT INTO `BreedDetail` (`id`,`title`,`description`,`breedId`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BreedDetail value) {
        // A null id binds NULL so AUTOINCREMENT picks the id; insert returns nothing, so that new
        // id is never written back into the object.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getBreedId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getBreedId());
        }
      }
    };
    this.__deletionAdapterOfBreedDetail = new EntityDeletionOrUpdateAdapter<BreedDetail>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by id alone; a null id binds NULL and `id` = NULL matches no row, so
        // nothing is deleted.
        return "DELETE FROM `BreedDetail` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BreedDetail value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfBreedDetail = new EntityDeletionOrUpdateAdapter<BreedDetail>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice from the same getter, as the SET value at placeholder 1 and the
        // WHERE key at placeholder 5, so an update never changes a row's id; with a null id no row
        // matches.
        return "UPDATE OR ABORT `BreedDetail` SET `id` = ?,`title` = ?,`description` = ?,`breedId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BreedDetail value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getBreedId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getBreedId());
        }
        if (value.getId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getId());
        }
      }
    };
  }

  @Override
  public void insert(final BreedDetail breedDetail) {
    // Throws if a suspending transaction is active; otherwise endTransaction in finally commits
    // only if setTransactionSuccessful was reached, so an exception rolls the write back. The
    // other write methods follow the same steps.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBreedDetail.insert(breedDetail);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final BreedDetail... breedDetail) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows of the array share one transaction: if the third of five fails, the first two are
      // rolled back too.
      __insertionAdapterOfBreedDetail.insert(breedDetail);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertBreedDetails(final List<BreedDetail> breedDetails) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The list goes in as one all-or-nothing transaction as well; an empty list inserts nothing.
      __insertionAdapterOfBreedDetail.insert(breedDetails);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final BreedDetail breedDetail) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfBreedDetail.handle(breedDetail);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final BreedDetail breedDetail) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfBreedDetail.handle(breedDetail);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Package-private, so only code in the dao package can call it.
   */
  @Override
  List<BreedDetail> getBreedDetails(final int breedId) {
    final String _sql = "SELECT * FROM BreedDetail WHERE breedId=?";
    // The pooled query has room for one argument; release in finally hands it back after the
    // cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, breedId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once before the loop; a renamed column makes this
      // throw instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfBreedId = CursorUtil.getColumnIndexOrThrow(_cursor, "breedId");
      // Pre-sized to the row count; a breedId with no rows gives an empty list, never null.
      final List<BreedDetail> _result = new ArrayList<BreedDetail>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BreedDetail _item;
        final Integer _tmpId;
        // Integer columns are checked with isNull first because getInt has no way to return NULL;
        // getString already yields null for NULL, so text columns need no check.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final Integer _tmpBreedId;
        if (_cursor.isNull(_cursorIndexOfBreedId)) {
          _tmpBreedId = null;
        } else {
          _tmpBreedId = _cursor.getInt(_cursorIndexOfBreedId);
        }
        _item = new BreedDetail();
        _item.setId(_tmpId);
        _item.setTitle(_tmpTitle);
        _item.setDescription(_tmpDescription);
        _item.setBreedId(_tmpBreedId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
