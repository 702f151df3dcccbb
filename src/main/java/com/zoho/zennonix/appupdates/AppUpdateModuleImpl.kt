/*
 * Provides the in-app update module as a single object that is both a ZennonixModule and an
 * AppUpdateDataSource. It hands out a Play AppUpdateManager and the module's preferences, and it
 * bridges LiveData into coroutines so callers can suspend until settings arrive.
 * loadCachedSettings and loadUserInfo both wait on the same LiveData that observeSettings returns.
 * The first returns the raw JSON, and the second turns it into AppUpdateData when an update is
 * flagged. cachedUpdate holds whatever setListener last received, and getUser reads it back.
 */
package com.zoho.zennonix.appupdates

import com.google.android.gms.common.GoogleApiAvailability
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.zoho.zennonix.core.ZennonixModule
import com.zoho.zennonix.core.ZennonixModule.ModuleType
import com.zoho.zennonix.core.ZennonixUtils
import app.lifecycle.ActivityLifecycleListener
import app.lifecycle.FragmentLifecycleListener
import app.lifecycle.ProcessLifecycleListener
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONObject
import app.update.prefs.AppUpdateData
import updates.UpdateStatsEvent

object AppUpdateModuleImpl : ZennonixModule(), AppUpdateDataSource {

    var cachedUpdate: AppUpdateData? = null

    /**
     * The manager is created on first access, so context is read when getUpdateManager is first
     * called rather than when the object is initialised.
     */
    private val clientLazy = lazy { AppUpdateManagerFactory.create(context) }
    private val repository: AppUpdateManager by clientLazy

    /**
     * Preferences are also resolved lazily and then reused on every getPreferences call.
     */
    private val preferencesLazy = lazy { getPreferences3() }

    /**
     * Suspends until liveData emits once and converts that value into AppUpdateData. For example,
     * null or {"hasupdate":false} resumes with null, while {"hasupdate":true,...} is parsed by
     * ZennonixInAppUpdates.parseUpdateData.
     */
    private suspend fun awaitUpdate(liveData: LiveData<JSONObject>): AppUpdateData? =
        withContext(ZennonixInAppUpdates.dispatcherProvider) {
            suspendCancellableCoroutine { cont ->
                val observer = object : Observer<JSONObject?> {
                    override fun onChanged(json: JSONObject?) {
                        // optBoolean returns false when the key is absent, so a payload without
                        // "hasupdate" counts as having no update.
                        cont.resume(json?.takeIf { it.optBoolean("hasupdate") }?.let { ZennonixInAppUpdates.parseUpdateData(it) })
                        // The observer is detached after the first value, so a later emission
                        // cannot resume the continuation a second time.
                        liveData.removeObserver(this)
                    }
                }
                // observeForever has no lifecycle owner, so the observer stays attached until it
                // is removed by hand, either here after one value or on cancellation.
                liveData.observeForever(observer)
                // Detaches the observer if the waiting coroutine is cancelled before any value
                // arrives.
                cont.invokeOnCancellation { liveData.removeObserver(observer) }
            }
        }

    /**
     * Works like awaitUpdate but passes the emitted JSON through unchanged, including null.
     */
    suspend fun awaitJsonObject(liveData: LiveData<JSONObject>): JSONObject? =
        withContext(ZennonixInAppUpdates.dispatcherProvider) {
            suspendCancellableCoroutine { cont ->
                val observer = object : Observer<JSONObject?> {
                    override fun onChanged(json: JSONObject?) {
                        cont.resume(json)
                        liveData.removeObserver(this)
                    }
                }
                liveData.observeForever(observer)
                cont.invokeOnCancellation { liveData.removeObserver(observer) }
            }
        }

    override suspend fun loadSettings(): JSONObject? = fetchSettings(moduleType)

    /**
     * A result of 0 is ConnectionResult.SUCCESS. Any other code means Play services are missing,
     * disabled or out of date, and the module then reports itself unsupported.
     */
    override fun isSupported(context: Context): Boolean =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0

    override fun getPreferences(): SharedPreferences = preferencesLazy.value

    /**
     * Returns the device's Android SDK level, not the app's version.
     */
    override fun getVersion(): Int = Build.VERSION.SDK_INT

    override val analyticsListener: ActivityLifecycleListener? = null

    override val dataListener: ProcessLifecycleListener? = null

    override val settingsListener: FragmentLifecycleListener? = null

    override fun observeSettings(): LiveData<JSONObject> = errorLiveData

    override fun getUpdateManager(): AppUpdateManager = repository

    override suspend fun loadCachedSettings(): JSONObject? = awaitJsonObject(observeSettings())

    override fun registerCallback(updateId: String, stats: ZennonixInAppUpdates.UpdateEvent) {
        // The stats event carries the event name, lastSyncTime, the current time and the update
        // id, and it is tagged with the app code and package name.
        analyticsManager.setCallback(UpdateStatsEvent(stats.eventName, lastSyncTime, ZennonixUtils.currentTimeMillis(), updateId).also {
            it.setAppCode(appCode)
            it.setPackageName(packageName)
        })
    }

    override fun setListener(listener: AppUpdateData?) {
        cachedUpdate = listener
    }

    override fun onInit() {
        // Nothing to init
    }

    /**
     * Waits on the same LiveData as loadCachedSettings.
     */
    override suspend fun loadUserInfo(): AppUpdateData? = awaitUpdate(observeSettings())

    override fun getAppId(): String = appVersion

    override fun getUser(): AppUpdateData? = cachedUpdate

    /**
     * Returns the package name of the installer. API 30 and above use getInstallSourceInfo, and
     * older levels use the deprecated getInstallerPackageName.
     */
    override fun getToken(): String? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        context.packageManager.getInstallSourceInfo(context.packageName).installingPackageName
    } else {
        @Suppress("DEPRECATION")
        context.packageManager.getInstallerPackageName(context.packageName)
    }

    override val moduleType: ModuleType = ModuleType.IN_APP_UPDATE
}
