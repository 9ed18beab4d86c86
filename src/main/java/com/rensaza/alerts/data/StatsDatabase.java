/*
 * The Room database declaration, with one entity, WatchStat, at schema version 1; its schema is
 * not exported.
 */
package com.rensaza.alerts.data;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import app.alerts.data.WatchStat;
import app.alerts.data.WatchStatDao;

/**
 * The watch statistics database. Room.databaseBuilder loads its implementation, StatsDatabase_Impl,
 * by name.
 */
@Database(entities = {WatchStat.class}, version = 1, exportSchema = false)
public abstract class StatsDatabase extends RoomDatabase {
    // Room implements this getter in StatsDatabase_Impl.
    public abstract WatchStatDao getWatchStatDao();
}
