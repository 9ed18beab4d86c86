/*
 * Exposes flash settings kept in a preferences DataStore named flash_prefs as flows: two Int
 * settings, one Boolean and a map combining all three. Each flow reads the same store's data and
 * falls back to a default when its key is unset.
 */
package app.ads

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

class FlashPreferences(private val context: Context) {

    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "flash_prefs")

    /**
     * Returns a cold flow: each collector starts its own collection of the store data and gets
     * this key's Int for every snapshot.
     */
    fun createIntFlow(key: String, defaultValue: Int): Flow<Int> {
        val dataStoreFlow = context.dataStore.data
        return object : Flow<Int> {
            override suspend fun collect(collector: FlowCollector<Int>) {
                dataStoreFlow.collect { prefs ->
                    val value = prefs[intPreferencesKey(key)] ?: defaultValue
                    collector.emit(value)
                }
            }
        }
    }

    val flashTime: Flow<Int> = createIntFlow("flash_time", 600)
    val pauseTime: Flow<Int> = createIntFlow("pause_time",  600)
    val rhythmFlow: Flow<Boolean> = BooleanPrefFlow(context.dataStore.data, "is_rhytmn", false)
    /**
     * Reads flashTime, pauseTime and rhythmFlow while the object is being built, so they must stay
     * declared above this line. It emits once all three have emitted, then on any change; with
     * nothing stored it yields flash_time 600, pause_time 600 and is_rhytmn false.
     */
    val settingsFlow : Flow<Map<String,Any>> = combine(this.flashTime, this.pauseTime, this.rhythmFlow) { flashTime, pauseTime, isRhytm ->
        mapOf("flash_time" to flashTime, "pause_time" to pauseTime, "is_rhytmn" to isRhytm)
    }
}
