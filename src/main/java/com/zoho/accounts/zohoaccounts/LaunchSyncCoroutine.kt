/*
 * Decides, while holding a mutex, whether to run the owner's launchSync for a user, using a
 * per-zuid counter and start time stored in SecurePrefs. Runs that share the mutex are serialized,
 * so only one run at a time reads and resets these values.
 */
package com.zoho.accounts.zohoaccounts

import app.model.IamToken
import app.model.SecurePrefs
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class LaunchSyncCoroutine(
    private val mutex: Mutex,
    private val owner: IAMOAuth2SDKImpl,
    private val zuid: String,
    private val token: IamToken,
    private val userState: CurrentUser,
) {
    suspend fun run() {
        mutex.withLock {
            // An invalid zuid or token ends the run without touching any prefs.
            if (!owner.isZuidValid(zuid) || !owner.isTokenValid(token)) return@withLock
            val context = owner.getAppContext()
            if (!NetworkUtil.isLaunchSyncNeeded(context, zuid)) return@withLock
            val launchSyncCount = SecurePrefs.getInt(context, zuid)
            val launchSyncStartTimeKey = "${zuid}_launch_sync_start_time"
            val launchSyncStartTime = SecurePrefs.getLong(context, launchSyncStartTimeKey)
            // Example: a count of 3 launches sync at once, while a count of 12 must pass the
            // checks below.
            if (launchSyncCount >= 10) {
                var lastSdkVersion = SecurePrefs.getPlainString(context, "ssokit_version")
                if (lastSdkVersion == null) lastSdkVersion = SecurePrefs.getPlainString(context, "${zuid}_ssokit_version")
                val clientId = userState.getClientId()
                val refreshKeyName = "${clientId}_launch_sync_refresh"
                val lastLaunchSyncRefreshVersion = SecurePrefs.getPlainString(context, refreshKeyName)
                var needsRefresh = true
                // needsRefresh stays true only when neither the stored SDK version nor this
                // client's refresh marker equals "6.4.6-beta9".
                if ((lastSdkVersion != null && lastSdkVersion == "6.4.6-beta9") || lastLaunchSyncRefreshVersion == "6.4.6-beta9") needsRefresh = false
                if (needsRefresh || NetworkUtil.isSyncIntervalElapsed(launchSyncStartTime)) {
                    // Writing the marker makes needsRefresh false on later runs, so those runs
                    // wait for the interval check instead.
                    if (needsRefresh) SecurePrefs.putPlainString(context, "${clientId}_launch_sync_refresh", "6.4.6-beta9")
                    // The counter and start time are reset before the sync launches.
                    SecurePrefs.putInt(context, zuid, 0)
                    SecurePrefs.putLong(context, launchSyncStartTimeKey, -1L)
                    owner.launchSync(context!!, token, userState)
                }
            } else {
                owner.launchSync(context!!, token, userState)
            }
        }
    }
}
