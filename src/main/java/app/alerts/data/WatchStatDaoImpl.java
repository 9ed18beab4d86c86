/*
 * Room data access for WatchStat rows over one RoomDatabase. insert writes a single row inside a
 * transaction and getAll reads every row newest date first, both on Room's coroutine executor,
 * finishing through the caller's continuation. The insertion adapter built once in the constructor
 * holds the compiled INSERT statement.
 */
package app.alerts.data;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class WatchStatDaoImpl implements WatchStatDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<WatchStat> __insertionAdapterOfWatchStat;

    public WatchStatDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // Binds date, site and length to placeholders 1, 2 and 3 in the INSERT's column order; a
        // null site is bound as SQL NULL instead of going to bindString.
        this.__insertionAdapterOfWatchStat = new EntityInsertionAdapter<WatchStat>(__db) {
            @Override
            public void bind(SupportSQLiteStatement statement, WatchStat value) {
                statement.bindLong(1, value.date);
                String site = value.site;
                if (site == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, site);
                }
                statement.bindLong(3, value.length);
            }

            @Override
            public String createQuery() {
                // With OR ABORT, an insert whose date already exists breaks the primary key and
                // throws, so insert below fails and its transaction is rolled back.
                return "INSERT OR ABORT INTO `WatchStat` (`date`,`site`,`length`) VALUES (?,?,?)";
            }
        };
        new EntityDeletionOrUpdateAdapter<WatchStat>(__db) {
            @Override
            public void bind(SupportSQLiteStatement statement, WatchStat value) {
                statement.bindLong(1, value.date);
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `WatchStat` WHERE `date` = ?";
            }
        };
    }

    @Override
    public Object insert(WatchStat watchStat, Continuation<? super Unit> continuation) {
        // The true flag marks this as a write that runs inside a transaction, so Room uses its
        // transaction executor.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfWatchStat.insert(watchStat);
                    // Reached only if the insert did not throw; without it endTransaction rolls
                    // the row back.
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getAll(Continuation<? super List<WatchStat>> continuation) {
        // No bind arguments because the query has no placeholders; the largest date comes first.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM watchstat order by date DESC", 0);
        CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<WatchStat>>() {
            @Override
            public List<WatchStat> call() throws Exception {
                Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                ArrayList<WatchStat> _result;
                try {
                    // Column indices are looked up by name once, before the loop, and a missing
                    // column throws instead of reading the wrong field.
                    int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    int _cursorIndexOfSite = CursorUtil.getColumnIndexOrThrow(_cursor, "site");
                    int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
                    _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        long _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                        String _tmpSite = _cursor.isNull(_cursorIndexOfSite) ? null : _cursor.getString(_cursorIndexOfSite);
                        long _tmpLength = _cursor.getLong(_cursorIndexOfLength);
                        _result.add(new WatchStat(_tmpDate, _tmpSite, _tmpLength));
                    }
                } finally {
                    // Runs even when a read throws: it closes the cursor and releases the pooled
                    // query, so _statement must not be used afterwards.
                    _cursor.close();
                    _statement.release();
                }
                return _result;
            }
        }, continuation);
    }
}
