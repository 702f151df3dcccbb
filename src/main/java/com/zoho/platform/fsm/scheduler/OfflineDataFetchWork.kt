/*
 * Runs as a WorkManager coroutine job that, when ApplicationUtil.isOfflineDataFresh() is true,
 * waits on a callback-based check for unsynced local data and starts an offline bulk sync only if
 * none is pending. It may then reschedule itself and asks WorkManager to retry, with the attempt
 * count ending the loop.
 */
package com.zoho.platform.fsm.scheduler

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.analytics3.ZennonixTracker
import app.datastore.LocalDataSourceImpl
import app.notes.ApplicationUtil
import app.notes.Pref
import app.offline.sync.OfflineModeHelper
import app.remote.Remote
import com.zoho.platform.fsm.application.FSM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/*
Scheduling and executing offline fetch
 */
internal class OfflineDataFetchWork(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO + FSM.globalViewModel) {
        if (ApplicationUtil.isOfflineDataFresh()) {
            try {
                // runAttemptCount goes up with each retry returned below, so runs with counts 0 to
                // 3 do the work and the run with count 4 ends with success.
                if (runAttemptCount > 3) {
                    return@withContext Result.success()
                }
                ZennonixTracker.errorLogger.logMessage("Offline scheduler called")
                // This suspends until ResultCallback resumes it; a failed check resumes with true,
                // so the bulk sync is skipped.
                val hasUnsyncedData = suspendCancellableCoroutine<Boolean> { con ->
                    LocalDataSourceImpl.checkPendingSyncAsync(ResultCallback(con))
                }
                if (!hasUnsyncedData) {
                    Remote.runOfflineBulkSync(false, false, true)
                }
            }catch (e:Throwable){
                return@withContext Result.failure()
            }
            try {
                if (OfflineModeHelper.isDataSyncEnabled()) {
                        ZennonixTracker.errorLogger.logMessage("Offline scheduler rescheduled")
                        ApplicationUtil.scheduleOfflineFetch(applicationContext)
                }
                // Retry is returned whether or not a reschedule happened.
                return@withContext Result.retry()
            }catch (e:Throwable){
                return@withContext Result.failure()
            }
        }
        // When the freshness check is false, nothing runs and the work succeeds.
        return@withContext Result.success()
    }

    companion object {
        const val WORK_NAME = "offlineDataFetch"
    }
}
