/*
 * Implements ApiSessionDao over the api_session table of the given RoomDatabase. insert writes one
 * session and returns its row id, and clearAll deletes every row. getLatestApiSession maps the row
 * with the largest created_at into a new ApiSession. The insert adapter and the delete statement
 * are built once in the constructor and reused, and each write runs inside a transaction on the
 * database.
 */
package com.garnolix.littlebirdmaster.repository.local.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garnolix.littlebirdmaster.entity.ApiSession;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ApiSessionDao_Impl implements ApiSessionDao {
  private final RoomDatabase __db;

  // Holds one prepared insert statement, reused across calls and rebound for each entity.
  private final EntityInsertionAdapter __insertionAdapterOfApiSession;

  // acquire hands out the cached statement when it is free, otherwise a new one, and release
  // returns it.
  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public ApiSessionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfApiSession = new EntityInsertionAdapter<ApiSession>(__db) {
      @Override
      public String createQuery() {
        // nullif turns id 0 into NULL so SQLite assigns a fresh id. For example, an ApiSession
        // with id 0 receives the next free id, while id 3 is inserted as 3. OR ABORT makes a
        // duplicate id raise a constraint error.
        return "INSERT OR ABORT INTO `api_session`(`id_api_session`,`access_token`,`token_type`,`expires_in`,`created_at`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ApiSession value) {
        // Bind positions follow the column order of the query. Null strings become SQL NULL, which
        // those columns allow, and expiresIn is widened to long.
        stmt.bindLong(1, value.getId());
        if (value.getAccessToken() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAccessToken());
        }
        if (value.getTokenType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTokenType());
        }
        stmt.bindLong(4, value.getExpiresIn());
        stmt.bindLong(5, value.getCreatedAt());
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM api_session";
        return _query;
      }
    };
  }

  @Override
  public long insert(ApiSession apiSession) {
    __db.beginTransaction();
    try {
      // If the insert throws, the transaction is never marked successful, so endTransaction rolls
      // it back and the exception reaches the caller.
      long _result = __insertionAdapterOfApiSession.insertAndReturnId(apiSession);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearAll() {
    // The statement is acquired before the transaction begins and is released in finally, after
    // the transaction ends, so it goes back even on failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public ApiSession getLatestApiSession() {
    // Newest row first, one row at most. Rows with equal created_at have no defined order among
    // them.
    final String _sql = "SELECT * FROM api_session ORDER BY created_at DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are resolved by name once per query. getColumnIndexOrThrow throws if the result
      // lacks a column.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id_api_session");
      final int _cursorIndexOfAccessToken = _cursor.getColumnIndexOrThrow("access_token");
      final int _cursorIndexOfTokenType = _cursor.getColumnIndexOrThrow("token_type");
      final int _cursorIndexOfExpiresIn = _cursor.getColumnIndexOrThrow("expires_in");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
      final ApiSession _result;
      // An empty table, for example after clearAll, makes moveToFirst false, so the method returns
      // null.
      if(_cursor.moveToFirst()) {
        _result = new ApiSession();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpAccessToken;
        _tmpAccessToken = _cursor.getString(_cursorIndexOfAccessToken);
        _result.setAccessToken(_tmpAccessToken);
        final String _tmpTokenType;
        _tmpTokenType = _cursor.getString(_cursorIndexOfTokenType);
        _result.setTokenType(_tmpTokenType);
        final int _tmpExpiresIn;
        // expires_in is read as int to match the setter, while id and created_at are read as long.
        _tmpExpiresIn = _cursor.getInt(_cursorIndexOfExpiresIn);
        _result.setExpiresIn(_tmpExpiresIn);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _result.setCreatedAt(_tmpCreatedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released on every exit path, including
      // exceptions.
      _cursor.close();
      _statement.release();
    }
  }
}
