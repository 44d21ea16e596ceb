/*
 * Runs History reads and writes against a Room database. Three statement adapters built in the
 * constructor turn a History into bound SQL for insert, delete and update, and each public write
 * opens a transaction, runs one adapter and commits only if nothing threw. getAllHistory returns
 * LiveData that reselects the whole table whenever History is invalidated, rebuilding each row
 * into a new History. The image-name list is written with Converters.fromStringList and read with
 * Converters.toStringList, so the two must stay inverse for a row to round-trip.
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

import com.mm.dogidentifier.interfaces.database.Converters;
import com.mm.dogidentifier.interfaces.database.entities.History;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of the history queries; every write runs inside its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HistoryDao_Impl extends HistoryDao {
  // Owns the connection, the transactions and the invalidation tracker that every method here
  // uses.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<History> __insertionAdapterOfHistory;

  private final EntityDeletionOrUpdateAdapter<History> __deletionAdapterOfHistory;

  // Binds six values: the five columns to set, then the id that selects the row.
  private final EntityDeletionOrUpdateAdapter<History> __updateAdapterOfHistory;

  public HistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHistory = new EntityInsertionAdapter<History>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict, such as an id already present, throw, so the
        // caller's transaction is never marked successful and rolls back.
        return "INSERT OR ABORT INTO `History` (`id`,`label`,`value`,`uri`,`allImageUrl`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, History value) {
        // bindString and bindLong take no null, so each nullable field is bound as SQL NULL when
        // absent; placeholders are numbered from 1.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getLabel() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLabel());
        }
        if (value.getValue() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getValue());
        }
        if (value.getUri() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUri());
        }
        // The image names are stored as one JSON text through the type converter.
        final String _tmp;
        _tmp = Converters.fromStringList(value.getAllImageUrl());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
      }
    };
    this.__deletionAdapterOfHistory = new EntityDeletionOrUpdateAdapter<History>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so other fields of the passed History play no part, and a null id
        // matches no row because id = NULL is never true in SQL.
        return "DELETE FROM `History` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, History value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfHistory = new EntityDeletionOrUpdateAdapter<History>(__db) {
      @Override
      public String createQuery() {
        // The id is both set and matched, so the row keeps its id while every other column is
        // overwritten, nulls included.
        return "UPDATE OR ABORT `History` SET `id` = ?,`label` = ?,`value` = ?,`uri` = ?,`allImageUrl` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, History value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getLabel() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLabel());
        }
        if (value.getValue() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getValue());
        }
        if (value.getUri() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUri());
        }
        final String _tmp;
        _tmp = Converters.fromStringList(value.getAllImageUrl());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getId());
        }
      }
    };
  }

  @Override
  public void insert(final History history) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHistory.insert(history);
      // Reached only if the insert did not throw, so endTransaction in finally commits on success
      // and rolls back on any exception.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final History... history) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entries share one transaction: one failing row discards the whole batch, and an empty
      // array inserts nothing.
      __insertionAdapterOfHistory.insert(history);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final History history) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, which is dropped here, so deleting an absent
      // row is a quiet no-op.
      __deletionAdapterOfHistory.handle(history);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final History history) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A History whose id matches no row changes nothing and raises nothing.
      __updateAdapterOfHistory.handle(history);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<History>> getAllHistory() {
    final String _sql = "SELECT * FROM History";
    // acquire takes the SQL and its argument count, zero here; the statement comes from a shared
    // pool and goes back in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Reruns whenever the history table changes and delivers the new list to observers.
    return __db.getInvalidationTracker().createLiveData(new String[]{"History"}, false, new Callable<List<History>>() {
      @Override
      public List<History> call() throws Exception {
        // Runs on Room's query executor each time the tracker fires; the cursor is closed in
        // finally even when a lookup throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indices are found by name, so SELECT * tolerates any column order; a missing column
          // throws IllegalArgumentException.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final int _cursorIndexOfAllImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "allImageUrl");
          final List<History> _result = new ArrayList<History>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final History _item;
            _item = new History();
            final Integer _tmpId;
            // getInt would turn NULL into 0, so the null check keeps an absent id distinct from a
            // real 0.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpLabel;
            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            _item.setLabel(_tmpLabel);
            final String _tmpValue;
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
            _item.setValue(_tmpValue);
            final String _tmpUri;
            _tmpUri = _cursor.getString(_cursorIndexOfUri);
            _item.setUri(_tmpUri);
            final List<String> _tmpAllImageUrl;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAllImageUrl);
            _tmpAllImageUrl = Converters.toStringList(_tmp);
            _item.setAllImageUrl(_tmpAllImageUrl);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled statement only when this callable is garbage collected, after the
        // LiveData holding it becomes unreachable.
        _statement.release();
      }
    });
  }
}
