/*
 * Gives observers the stored watch stats as LiveData, with the DAO read running on the IO
 * dispatcher within the view model's scope.
 */
package app.alerts.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

class StatsViewModel(private val repository: WatchStatRepository) : ViewModel() {

    val allStats: LiveData<List<WatchStat>> =
        liveData(viewModelScope.coroutineContext + Dispatchers.IO) {
            val stats = GetStatsCoroutine(repository).stats()
                .flowOn(Dispatchers.IO)
            // emitSource forwards the flow-backed LiveData, so observers get the list once the
            // flow is collected.
            emitSource(stats.asLiveData())
        }
}
