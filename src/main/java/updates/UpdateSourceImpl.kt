// A plain stand-in for the analytics SDK's settings source (the maker's SDK engine, which no
// registry serves): a module's settings are the ones last stored in its settings file; fetching
// first stores what the settings server (the setting analytics.url, a server on this machine)
// gives under the module's path, then dispatches them, the in-app update's as the pending update.
package updates

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.EventTracker
import com.zoho.zennonix.core.ZennonixModule
import com.zoho.zennonix.core.getModulePreferences
import db.Clock
import devicesync.DeviceSyncService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.SharedFlow
import org.json.JSONObject
import recording.session.RecordingEventBus
import java.io.IOException
import java.net.URL
import java.net.URLEncoder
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

    /** Stores each module's settings that the server gives under its path (the app's version goes along); a module it can't answer keeps its stored ones. */
    private fun fetch(server: String) {
        ZennonixModule.ModuleType.values().filter { it.apiPath.isNotEmpty() && it.settingsFileName.isNotEmpty() }.forEach { module ->
            try {
                val version = URLEncoder.encode(ZennonixModule.appVersion, "UTF-8")
                val settings = URL("$server/settings/${module.apiPath}?appversion=$version").readText()
                context.getModulePreferences(module.settingsFileName).edit().putString("settings", settings).apply()
            } catch (e: IOException) {
                Log.w("UpdateSource", "settings of ${module.name} not fetched", e)
            }
        }
    }

    override suspend fun fetchAndDispatchUpdates(forceRefresh: Boolean) {
        System.getProperty("analytics.url")?.let { server -> withContext(Dispatchers.IO) { fetch(server) } }
        dispatchUpdate(ZennonixModule.ModuleType.IN_APP_UPDATE)?.let { pending.postValue(it) }
        val all = JSONObject()
        ZennonixModule.ModuleType.values().forEach { module -> dispatchUpdate(module)?.let { all.put(module.name, it) } }
        latest.postValue(all)
        updates.emit(all)
    }
}
