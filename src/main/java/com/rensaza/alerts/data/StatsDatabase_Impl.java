/*
 * The Room implementation of StatsDatabase. It creates and validates the WatchStat table through
 * RoomOpenHelper, tracks that table for invalidation, empties it in clearAllTables and lazily
 * creates the single WatchStatDao. Room calls createOpenHelper and createInvalidationTracker while
 * it builds the database, and onOpen hands the opened connection to the tracker.
 */
package com.rensaza.alerts.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.alerts.data.WatchStatDao;
import app.alerts.data.WatchStatDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Written by hand in the form Room's compiler gives, so that the DAO it hands out is the
 * WatchStatDaoImpl already written.
 */
public final class StatsDatabase_Impl extends StatsDatabase {
    /**
     * Volatile, so the unlocked read in getWatchStatDao sees a fully constructed DAO.
     */
    private volatile WatchStatDao _watchStatDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 1 must match the @Database version, or Room looks for a migration.
        RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // date is the primary key and is NOT NULL, like length; only site may be null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `WatchStat` (`date` INTEGER NOT NULL, `site` TEXT, `length` INTEGER NOT NULL, PRIMARY KEY(`date`))");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Runs on destructive migration: the table is dropped, then each registered
                // callback is told.
                _db.execSQL("DROP TABLE IF EXISTS `WatchStat`");
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The connection is stored and the tracker initialized before user callbacks run,
                // so onOpen callbacks see a ready database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onOpen(_db);
                    }
                }
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                HashMap<String, TableInfo.Column> columns = new HashMap<>(3);
                // notNull true and primary key position 1 mirror date's NOT NULL PRIMARY KEY in
                // createAllTables; position 0 means the column is not part of the key.
                columns.put("date", new TableInfo.Column("date", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("site", new TableInfo.Column("site", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("length", new TableInfo.Column("length", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                TableInfo expected = new TableInfo("WatchStat", columns, new HashSet<>(0), new HashSet<>(0));
                TableInfo found = TableInfo.read(_db, "WatchStat");
                // Any difference between this description and the table on disk fails validation,
                // and Room reports it with the expected and found descriptions.
                if (!expected.equals(found)) {
                    return new RoomOpenHelper.ValidationResult(false, "WatchStat(app.alerts.data.WatchStat).\n Expected:\n"
                            + expected + "\n Found:\n" + found);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        };
        // The identity hash is stored in room_master_table on creation and checked on each open.
        SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(configuration, delegate,
                "5b1e5c2d0a1f4e8c9d7a6b3c2e1f0a9b", "9d3f7e1c5a2b4d6e8f0a1c3e5b7d9f2a");
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only the WatchStat table is observed; no shadow tables or views are registered.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "WatchStat");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread, since the delete and VACUUM below block.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `WatchStat`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint moves the deletion into the main
            // file so that VACUUM can reclaim the space.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM fails inside a transaction, so it is skipped while an outer one is still
            // open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public WatchStatDao getWatchStatDao() {
        // The fast path takes no lock once the DAO exists. The synchronized block checks again, so
        // two threads cannot create two instances.
        if (_watchStatDao != null) {
            return _watchStatDao;
        }
        synchronized (this) {
            if (_watchStatDao == null) {
                _watchStatDao = new WatchStatDaoImpl(this);
            }
            return _watchStatDao;
        }
    }
}
