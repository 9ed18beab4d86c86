/*
 * Wraps one read of all watch stats from the DAO in a cold flow, so each collection runs getAll
 * again.
 */
package app.alerts.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetStatsCoroutine(private val repositoryHolder: WatchStatRepository) {

    fun stats(): Flow<List<WatchStat>> {
        return flow {
            val stats = repositoryHolder.dao.getAll()
            emit(stats)
        }
    }
}
