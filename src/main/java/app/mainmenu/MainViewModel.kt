/*
 * A ViewModel built around one FlashPreferences instance. It declares no LiveData fields, so
 * settings reach the screen through the repository.
 */
package app.mainmenu

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import app.ads.FlashPreferences

/**
 * repository is public, so callers can read settings from it directly.
 */
class MainViewModel(val repository: FlashPreferences) : ViewModel() {

    init {
        liveData {
            emitSource(repository.settingsFlow.asLiveData())
        }
        MutableLiveData(false)
    }
}
