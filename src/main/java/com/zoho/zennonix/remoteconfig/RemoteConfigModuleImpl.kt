/*
 * Plugs the remote config feature into ZennonixModule as a singleton of module type REMOTE_CONFIG
 * and serves the RemoteConfigStore calls. It registers no lifecycle listeners and delegates
 * preferences to getPreferences3. fetchData moves to IO and then to the main thread, where it
 * waits for the next value of syncStatusLiveData, while fetchSettings runs the module-type
 * overload on IO. Params and conditions live only in an in-memory cache that setConfigs writes and
 * getConfigs reads.
 */
package com.zoho.zennonix.remoteconfig

import android.content.SharedPreferences

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.zoho.zennonix.core.ZennonixModule
import app.lifecycle.ActivityLifecycleListener
import app.lifecycle.FragmentLifecycleListener
import app.lifecycle.ProcessLifecycleListener

import app.remoteconfig.RemoteConfigCondition
import app.remoteconfig.RemoteConfigParam
import app.remoteconfig.RemoteConfigStore

import kotlin.coroutines.resume

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

import org.json.JSONObject

internal object RemoteConfigModuleImpl : ZennonixModule(), RemoteConfigStore {
    override fun onInit() {
    }

    override val moduleType: ModuleType = ModuleType.REMOTE_CONFIG

    override fun getContext(): android.content.Context = app.di.ServiceLocator.appContext

    override val dataListener: ProcessLifecycleListener? = null

    override val analyticsListener: ActivityLifecycleListener? = null

    override val settingsListener: FragmentLifecycleListener? = null

    override fun getPreferences(): SharedPreferences {
        return getPreferences3()
    }

    override suspend fun fetchData(): JSONObject? {
        return withContext(Dispatchers.IO) {
            await(syncStatusLiveData)
        }
    }

    override suspend fun fetchSettings(): JSONObject? {
        return withContext(Dispatchers.IO) {
            fetchSettings(moduleType)
        }
    }

    // Suspends on the main thread until the live data emits its next value.
    private suspend fun await(liveData: LiveData<JSONObject>): JSONObject? {
        // observeForever and removeObserver must run on the main thread, hence the switch; if the
        // live data already holds a value, LiveData hands it to the new observer at once, so the
        // wait ends immediately.
        return withContext(Dispatchers.Main) {
            suspendCancellableCoroutine<JSONObject?> { continuation ->
                val observer = object : Observer<JSONObject?> {
                    override fun onChanged(value: JSONObject?) {
                        // The observer is removed right after the first value, so a later emission
                        // cannot resume the same continuation a second time.
                        continuation.resume(value)
                        liveData.removeObserver(this)
                    }
                }
                liveData.observeForever(observer)
                // Cancelling the waiting coroutine detaches the observer, so it is not left
                // registered forever.
                continuation.invokeOnCancellation { liveData.removeObserver(observer) }
            }
        }
    }

    /**
     * Null until setConfigs is called; getConfigs returns the same pair reference, so any change a
     * caller makes to its maps is seen by every later caller.
     */
    private var configCache: Pair<HashMap<String, RemoteConfigParam>,
            HashMap<String, RemoteConfigCondition>>? = null

    override fun getConfigs(): Pair<HashMap<String, RemoteConfigParam>,
            HashMap<String, RemoteConfigCondition>>? {
        return configCache
    }

    override fun setConfigs(configs: Pair<HashMap<String, RemoteConfigParam>,
            HashMap<String, RemoteConfigCondition>>?) {
        this.configCache = configs
    }
}
