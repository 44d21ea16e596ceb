/*
 * Implements PuppyNameDao on top of a RoomDatabase for the PuppyName table. The constructor builds
 * three statement adapters once: one for insert, one for delete and one for update. Each adapter
 * pairs an SQL string with a bind method that copies a PuppyName's fields into the numbered
 * placeholders. Every write method runs its adapter call inside its own transaction on the shared
 * database. getBreedPuppyNames runs a parameterised SELECT and maps each cursor row back into a
 * new PuppyName.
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

import com.mm.dogidentifier.interfaces.database.entities.PuppyName;

import java.util.ArrayList;
import java.util.List;

public final class PuppyNameDao_Impl extends PuppyNameDao {
  /**
   * All adapters and queries run against this one database, so they share its connection and
   * transaction state.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PuppyName> __insertionAdapterOfPuppyName;

  private final EntityDeletionOrUpdateAdapter<PuppyName> __deletionAdapterOfPuppyName;

  private final EntityDeletionOrUpdateAdapter<PuppyName> __updateAdapterOfPuppyName;

  public PuppyNameDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR ABORT makes a constraint violation fail the statement with an exception rather
    // than replace or skip the row.
    this.__insertionAdapterOfPuppyName = new EntityInsertionAdapter<PuppyName>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `PuppyName` (`id`,`rank`,`maleName`,`femaleName`,`breedId`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PuppyName value) {
        // Placeholders 1 to 5 follow the column order in the SQL. Null fields go through bindNull,
        // because bindString and bindLong need a non-null value.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getRank() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRank());
        }
        if (value.getMaleName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMaleName());
        }
        if (value.getFemaleName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFemaleName());
        }
        if (value.getBreedId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getBreedId());
        }
      }
    };
    // Rows are matched on id alone. If id is null, NULL is bound, and `id = NULL` never matches in
    // SQL, so nothing is deleted.
    this.__deletionAdapterOfPuppyName = new EntityDeletionOrUpdateAdapter<PuppyName>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `PuppyName` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PuppyName value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfPuppyName = new EntityDeletionOrUpdateAdapter<PuppyName>(__db) {
      @Override
      public String createQuery() {
        // The same id fills both the SET list and the WHERE clause, so the matched row keeps its
        // id and has every other column overwritten.
        return "UPDATE OR ABORT `PuppyName` SET `id` = ?,`rank` = ?,`maleName` = ?,`femaleName` = ?,`breedId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PuppyName value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getRank() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRank());
        }
        if (value.getMaleName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMaleName());
        }
        if (value.getFemaleName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFemaleName());
        }
        if (value.getBreedId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getBreedId());
        }
        // Placeholder 6 is the WHERE id. It must repeat the id bound at position 1 so the row that
        // is updated is the entity's own row.
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getId());
        }
      }
    };
  }

  @Override
  public void insert(final PuppyName puppyName) {
    // Blocks this synchronous call from running inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPuppyName.insert(puppyName);
      // This is reached only if the insert did not throw. endTransaction in the finally block then
      // commits, or rolls back if the flag was never set.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final PuppyName... puppyName) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows share one transaction. If the third of five rows violates a constraint, the first
      // two are rolled back as well.
      __insertionAdapterOfPuppyName.insert(puppyName);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertPuppyName(final List<PuppyName> puppyNames) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A list gets the same all-or-nothing treatment as the varargs form. An empty list starts
      // and commits a transaction without writing anything.
      __insertionAdapterOfPuppyName.insert(puppyNames);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final PuppyName puppyName) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows affected, and this method discards that count.
      __deletionAdapterOfPuppyName.handle(puppyName);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final PuppyName puppyName) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPuppyName.handle(puppyName);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  List<PuppyName> getBreedPuppyNames(final int breedId) {
    // SQLite compares table names without regard to case, so PUPPYNAME resolves to the PuppyName
    // table.
    final String _sql = "SELECT * FROM PUPPYNAME WHERE breedId=?";
    // The statement is taken from a pool with room for one argument and must be handed back
    // through release, which happens in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, breedId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once, before the loop. A missing column throws here, before
      // any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRank = CursorUtil.getColumnIndexOrThrow(_cursor, "rank");
      final int _cursorIndexOfMaleName = CursorUtil.getColumnIndexOrThrow(_cursor, "maleName");
      final int _cursorIndexOfFemaleName = CursorUtil.getColumnIndexOrThrow(_cursor, "femaleName");
      final int _cursorIndexOfBreedId = CursorUtil.getColumnIndexOrThrow(_cursor, "breedId");
      // The list is presized to the row count. A breed with no rows yields an empty list, not
      // null.
      final List<PuppyName> _result = new ArrayList<PuppyName>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PuppyName _item;
        final Integer _tmpId;
        // id and breedId go through isNull first because getInt returns 0 for NULL, which would
        // turn a missing value into id 0. getString already returns null for NULL.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpRank;
        _tmpRank = _cursor.getString(_cursorIndexOfRank);
        final String _tmpMaleName;
        _tmpMaleName = _cursor.getString(_cursorIndexOfMaleName);
        final String _tmpFemaleName;
        _tmpFemaleName = _cursor.getString(_cursorIndexOfFemaleName);
        final Integer _tmpBreedId;
        if (_cursor.isNull(_cursorIndexOfBreedId)) {
          _tmpBreedId = null;
        } else {
          _tmpBreedId = _cursor.getInt(_cursorIndexOfBreedId);
        }
        _item = new PuppyName();
        _item.setId(_tmpId);
        _item.setRank(_tmpRank);
        _item.setMaleName(_tmpMaleName);
        _item.setFemaleName(_tmpFemaleName);
        _item.setBreedId(_tmpBreedId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement returned to the pool even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
