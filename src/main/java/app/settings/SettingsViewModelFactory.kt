package app.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Creates the analytics settings screen's view model on the given settings store. */
class SettingsViewModelFactory(private val settingsStore: SettingsStore) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        modelClass.getConstructor(SettingsStore::class.java).newInstance(settingsStore)
}
