/*
 * Maps each preferences snapshot from the upstream flow to a Boolean: the value stored under the
 * key, or the default when that key is unset.
 */
package app.ads

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BooleanPrefFlow(
    private val upstream: Flow<Preferences>,
    private val key: String,
    private val defaultValue: Boolean
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect { prefs ->
            val value = prefs[booleanPreferencesKey(key)] ?: defaultValue
            // Emits once per upstream snapshot, so repeated equal values are passed on too.
            collector.emit(value)
        }
    }
}
