// A plain stand-in for the analytics SDK's settings source (the maker's SDK engine, which no
// registry serves and whose settings server can't be had): a module's settings are the ones last
// stored in its settings file; fetching dispatches those again.
package updates

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.EventTracker
import com.zoho.zennonix.core.ZennonixModule
import com.zoho.zennonix.core.getModulePreferences
import db.Clock
import devicesync.DeviceSyncService
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import org.json.JSONObject
import recording.session.RecordingEventBus
import zennonix.updates.UpdateSource

internal class UpdateSourceImpl(
    private val context: Context,
    private val sharedPreferences: SharedPreferences,
    private val deviceSync: DeviceSyncService,
    private val eventTracker: EventTracker,
    private val clock: Clock,
    private val eventBus: RecordingEventBus
) : UpdateSource {
    private val updates = MutableSharedFlow<JSONObject>(replay = 1)
    private val latest = MutableLiveData<JSONObject>()
    private val cached = MutableLiveData<JSONObject>()
    private val pending = MutableLiveData<JSONObject>()

    override fun getUpdatesFlow(): SharedFlow<JSONObject> = updates

    override fun getLatestUpdates(): LiveData<JSONObject> = latest

    override fun getCachedUpdates(): LiveData<JSONObject> = cached

    override fun getPendingUpdates(): LiveData<JSONObject> = pending

    /** The module's stored settings ("settings" in its settings file), or null when none are stored. */
    override suspend fun dispatchUpdate(module: ZennonixModule.ModuleType): JSONObject? {
        if (module.settingsFileName.isEmpty()) return null
        val stored = context.getModulePreferences(module.settingsFileName).getString("settings", null) ?: return null
        return JSONObject(stored).also { cached.postValue(it) }
    }

    override suspend fun fetchAndDispatchUpdates(forceRefresh: Boolean) {
        val all = JSONObject()
        ZennonixModule.ModuleType.values().forEach { module -> dispatchUpdate(module)?.let { all.put(module.name, it) } }
        latest.postValue(all)
        updates.emit(all)
    }
}
