/*
 * Saves one watch stat for the service's current session, with values read from the service at
 * call time.
 */
package app.alerts.insert

import app.alerts.data.WatchStat
import app.alerts.data.WatchStatDao
import com.rensaza.alerts.components.FlashService

class InsertStatsCoroutine(private val service: FlashService,
                            private val statsProvider: Lazy<WatchStatDao>) {

    suspend fun insertStats() {
        // The DAO is resolved only on the first insert.
        val dao = statsProvider.value
        // Duration is now minus the service's start time: a start of 1000 and a now of 61000 store
        // 60000 ms.
        val stat = WatchStat(
                System.currentTimeMillis(),
                service.url ?: "",
                System.currentTimeMillis() - service.startTimeMillis
        )
        dao.insert(stat)
    }
}
