/*
 * Stores favourites, each a label, value, link and a list of image names, in the Favourite table.
 * The insert, update and delete adapters bind fields to placeholders, turning the image list into
 * JSON text through Converters, and getAllFavourites and getFavourite turn it back. Writes run in
 * their own transactions; because the invalidation tracker watches Favourite, every committed
 * insert, update, delete or deleteAllFavourites makes the LiveData from getAllFavourites run its
 * query again. getFavourite is a one-off lookup by label that ignores case.
 */
package com.mm.dogidentifier.interfaces.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mm.dogidentifier.interfaces.database.Converters;
import com.mm.dogidentifier.interfaces.database.entities.Favourite;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of the favourite queries; every write runs inside its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FavouriteDao_Impl extends FavouriteDao {
  // The database from ApplicationDataBase_Impl; its invalidation tracker also feeds
  // getAllFavourites.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Favourite> __insertionAdapterOfFavourite;

  private final EntityDeletionOrUpdateAdapter<Favourite> __deletionAdapterOfFavourite;

  private final EntityDeletionOrUpdateAdapter<Favourite> __updateAdapterOfFavourite;

  // One compiled DELETE FROM Favourite statement, reused by deleteAllFavourites through acquire
  // and release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFavourites;

  public FavouriteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavourite = new EntityInsertionAdapter<Favourite>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a duplicate non-null id throw and roll back the write; a null id lets
        // AUTOINCREMENT choose one, and the new id is not copied back into the object.
        return "INSERT OR ABORT INTO `Favourite` (`id`,`label`,`value`,`link`,`allImageUrl`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Favourite value) {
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
        if (value.getLink() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLink());
        }
        // The image names are stored as one JSON text through the type converter.
        final String _tmp;
        // A null list binds NULL; an empty list is stored as the text [] and reads back as an
        // empty list, not null.
        _tmp = Converters.fromStringList(value.getAllImageUrl());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
      }
    };
    this.__deletionAdapterOfFavourite = new EntityDeletionOrUpdateAdapter<Favourite>(__db) {
      @Override
      public String createQuery() {
        // Matched by id only; label and the other fields are ignored, and a null id deletes
        // nothing.
        return "DELETE FROM `Favourite` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Favourite value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfFavourite = new EntityDeletionOrUpdateAdapter<Favourite>(__db) {
      @Override
      public String createQuery() {
        // All five columns are overwritten, the image list again as JSON; the sixth placeholder
        // repeats the id to choose the row, so the id itself never changes.
        return "UPDATE OR ABORT `Favourite` SET `id` = ?,`label` = ?,`value` = ?,`link` = ?,`allImageUrl` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Favourite value) {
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
        if (value.getLink() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLink());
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
    this.__preparedStmtOfDeleteAllFavourites = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Favourite";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Favourite favourite) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFavourite.insert(favourite);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final Favourite... favourite) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every favourite in the array is inserted in one transaction; one duplicate id rolls back
      // the whole batch.
      __insertionAdapterOfFavourite.insert(favourite);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Favourite favourite) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfFavourite.handle(favourite);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Favourite favourite) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfFavourite.handle(favourite);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllFavourites() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally after it
    // ends, so the next caller can reuse the same compiled statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFavourites.acquire();
    __db.beginTransaction();
    try {
      // The deleted-row count returned here is dropped; an already empty table is no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllFavourites.release(_stmt);
    }
  }

  // Observers receive the whole table in no defined order, since the query has no ORDER BY.
  @Override
  public LiveData<List<Favourite>> getAllFavourites() {
    final String _sql = "SELECT * FROM Favourite";
    // Acquired once and reused by every rerun of the callable below, so it is not released in
    // finally like the one-shot queries.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Reruns whenever the favourite table changes and delivers the new list to observers.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Favourite"}, false, new Callable<List<Favourite>>() {
      @Override
      public List<Favourite> call() throws Exception {
        // Runs on Room's query executor each time the data is invalidated while observed; each run
        // builds a fresh list from a new cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          final int _cursorIndexOfAllImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "allImageUrl");
          final List<Favourite> _result = new ArrayList<Favourite>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Favourite _item;
            _item = new Favourite();
            final Integer _tmpId;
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
            final String _tmpLink;
            _tmpLink = _cursor.getString(_cursorIndexOfLink);
            _item.setLink(_tmpLink);
            final List<String> _tmpAllImageUrl;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAllImageUrl);
            // Back from JSON text to a list; a NULL column gives a null list.
            _tmpAllImageUrl = Converters.toStringList(_tmp);
            _item.setAllImageUrl(_tmpAllImageUrl);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement goes back to the pool only when this callable is garbage-collected,
      // as the LiveData may keep calling it for as long as it lives.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Favourite getFavourite(final String label) {
    // COLLATE NOCASE compares ASCII letters without case, so "beagle" matches a stored "Beagle".
    final String _sql = "SELECT * FROM Favourite WHERE label=? COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null label binds NULL, and label = NULL is never true in SQL, so the result is then null.
    if (label == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, label);
    }
    __db.assertNotSuspendingTransaction();
    // Runs synchronously on the calling thread, unlike getAllFavourites.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfAllImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "allImageUrl");
      final Favourite _result;
      // Only the first matching row is read; with several favourites under one label, which one
      // comes first is not fixed since there is no ORDER BY, and no match returns null.
      if(_cursor.moveToFirst()) {
        _result = new Favourite();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpLabel;
        _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        _result.setLabel(_tmpLabel);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        _result.setValue(_tmpValue);
        final String _tmpLink;
        _tmpLink = _cursor.getString(_cursorIndexOfLink);
        _result.setLink(_tmpLink);
        final List<String> _tmpAllImageUrl;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfAllImageUrl);
        _tmpAllImageUrl = Converters.toStringList(_tmp);
        _result.setAllImageUrl(_tmpAllImageUrl);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and statement are both let go before returning, whether or not a row was found.
      _cursor.close();
      _statement.release();
    }
  }
}
