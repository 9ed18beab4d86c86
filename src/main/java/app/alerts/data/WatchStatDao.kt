/*
 * Room access to the WatchStat table: a suspending insert of one row and a suspending read of
 * every row, both called from coroutines.
 */
package app.alerts.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface WatchStatDao {
    /**
     * A second row with an existing date, the primary key, aborts.
     */
    @Insert
    suspend fun insert(watchStat: WatchStat)

    /**
     * Newest first.
     */
    @Query("SELECT * FROM watchstat order by date DESC")
    suspend fun getAll(): List<WatchStat>
}
