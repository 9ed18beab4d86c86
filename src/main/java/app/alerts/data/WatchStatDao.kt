package app.alerts.data;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.List;

@Dao
public interface WatchStatDao {
    /**
     * A second row with an existing date, the primary key, aborts.
     */
    @Insert
    Object insert(WatchStat watchStat, Continuation<? super Unit> continuation);

    /**
     * Newest first.
     */
    @Query("SELECT * FROM watchstat order by date DESC")
    Object getAll(Continuation<? super List<WatchStat>> continuation);
}
