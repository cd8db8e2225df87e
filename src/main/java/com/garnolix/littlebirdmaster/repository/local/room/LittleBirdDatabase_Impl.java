/*
 * Concrete LittleBirdDatabase that supplies the schema wiring Room calls during setup.
 * createOpenHelper builds a callback that creates, drops and validates the api_session table.
 * createInvalidationTracker registers that table for change notifications. clearAllTables wipes
 * the table, and getApiSessionDao lazily creates one ApiSessionDao_Impl bound to this instance,
 * through which all DAO statements run.
 */
package com.garnolix.littlebirdmaster.repository.local.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.garnolix.littlebirdmaster.repository.local.room.dao.ApiSessionDao;
import com.garnolix.littlebirdmaster.repository.local.room.dao.ApiSessionDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LittleBirdDatabase_Impl extends LittleBirdDatabase {
  // Volatile so that the double-checked initialization in getApiSessionDao hands other threads a
  // fully constructed DAO.
  private volatile ApiSessionDao _apiSessionDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) must match the version in @Database. When an existing file is opened,
    // RoomOpenHelper compares the two strings passed after the delegate with the value stored in
    // room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The token columns accept NULL, while expires_in and created_at are NOT NULL.
        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `api_session` (`id_api_session` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `access_token` TEXT, `token_type` TEXT, `expires_in` INTEGER NOT NULL, `created_at` INTEGER NOT NULL)");
        // Room's bookkeeping table receives the identity value, so later opens can check that the
        // file matches this schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"b2466623217a6911b667e8bb70b087bd\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the entity table is dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `api_session`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // The callback list can be null when none were registered, so it is checked before
        // iterating.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored on the base class and change tracking is prepared before any
        // registered callback sees the database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected shape of the table: five columns, no foreign keys and no indices.
        // The boolean argument means NOT NULL, and the last argument is the primary-key position:
        // 1 for id_api_session, 0 for the others.
        final HashMap<String, TableInfo.Column> _columnsApiSession = new HashMap<String, TableInfo.Column>(5);
        _columnsApiSession.put("id_api_session", new TableInfo.Column("id_api_session", "INTEGER", true, 1));
        _columnsApiSession.put("access_token", new TableInfo.Column("access_token", "TEXT", false, 0));
        _columnsApiSession.put("token_type", new TableInfo.Column("token_type", "TEXT", false, 0));
        _columnsApiSession.put("expires_in", new TableInfo.Column("expires_in", "INTEGER", true, 0));
        _columnsApiSession.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysApiSession = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesApiSession = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoApiSession = new TableInfo("api_session", _columnsApiSession, _foreignKeysApiSession, _indicesApiSession);
        // The table's actual layout is read from the file. Any difference in type, nullability or
        // key throws, so a migration must leave exactly this layout.
        final TableInfo _existingApiSession = TableInfo.read(_db, "api_session");
        if (! _infoApiSession.equals(_existingApiSession)) {
          throw new IllegalStateException("Migration didn't properly handle api_session(com.garnolix.littlebirdmaster.entity.ApiSession).\n"
                  + " Expected:\n" + _infoApiSession + "\n"
                  + " Found:\n" + _existingApiSession);
        }
      }
    }, "b2466623217a6911b667e8bb70b087bd", "c0b90703a6c327ec599c4d2f9c607f6a");
    // The helper opens the file under the builder's name, and the factory from the configuration
    // wires in the callback above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // api_session is the only table whose writes notify observers.
    return new InvalidationTracker(this, "api_session");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless main-thread queries were allowed on the
    // builder.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The finally block ends the transaction even if the delete fails. Without a successful
      // mark, the delete is rolled back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `api_session`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint moves logged pages into the main file before VACUUM. VACUUM is
      // skipped while an outer transaction is still open, because SQLite refuses to vacuum inside
      // one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ApiSessionDao getApiSessionDao() {
    // The fast path reads without locking once the DAO exists. The recheck inside the lock makes
    // two racing threads create only one instance.
    if (_apiSessionDao != null) {
      return _apiSessionDao;
    } else {
      synchronized(this) {
        if(_apiSessionDao == null) {
          _apiSessionDao = new ApiSessionDao_Impl(this);
        }
        return _apiSessionDao;
      }
    }
  }
}
