/*
 * Runs the uploads of every loaded module whose type has one, concurrently, waits for all of them,
 * then stamps lastStatsSyncedTime. The module types map to the engagement sync, pending crash
 * flush, log sync and push token fetch.
 */
package connectivity

import android.content.SharedPreferences
import anr.stats.CrashSessionStore
import app.connectivity.ReadinessCheck
import app.engagement.EngagementSyncService
import app.message.entity.PushCallback
import com.zoho.zennonix.core.ZennonixModule
import com.zoho.zennonix.core.ZennonixModule.ModuleType
import com.zoho.zennonix.core.ZennonixUtils
import devicesync.DeviceSyncPreferences
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import sync.SyncHandler
import zennonix.updates.UpdateSource

/**
 * Sends what each loaded module still holds in one go, unless the server has archived this app
 * version. Ready means every upload went through; the stats worker retries otherwise.
 */
class ReadinessCheckImpl(
    private val preferences: SharedPreferences,
    private val userStore: DeviceSyncPreferences,
    private val crashStore: CrashSessionStore,
    private val engagementService: EngagementSyncService,
    private val syncHandler: SyncHandler,
    private val updateSource: UpdateSource,
    private val pushCallback: PushCallback
) : ReadinessCheck {

    /**
     * Any exception from an upload, including one rethrown by await, lands in the catch. The
     * result is then false and the time is not stamped.
     */
    override suspend fun isReady(): Boolean = try {
        // A blocked user store skips the uploads, but the code still stamps the time and returns
        // true. coroutineScope cancels the remaining uploads when one fails.
        if (!userStore.isBlocked()) coroutineScope {
            val list = mutableListOf<Deferred<*>>()
            // Two modules of the same type each add an upload; other types add none.
            ZennonixModule.modules.forEach { module ->
                when (module.moduleType) {
                    ModuleType.ANALYTICS -> list.add(async { engagementService.syncEngagements(false) })
                    ModuleType.CRASH_TRACKER -> list.add(async { crashStore.flushPending() })
                    ModuleType.LOGGER -> list.add(async { syncHandler.sync() })
                    ModuleType.PUSH_NOTIFICATION -> list.add(async { pushCallback.fetchToken() })
                    else -> Unit
                }
            }
            // The uploads already run in parallel, so awaiting them in order still only waits as
            // long as the slowest one.
            list.forEach { it.await() }
        }
        preferences.edit().putLong("lastStatsSyncedTime", ZennonixUtils.currentTimeMillis()).apply()
        true
    } catch (e: Exception) {
        false
    }
}
