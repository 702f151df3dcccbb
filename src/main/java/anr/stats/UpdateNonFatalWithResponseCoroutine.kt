/*
 * Applies the result of a non-fatal upload: on success the sent rows are deleted, and on failure
 * their sync-failure counters are raised.
 */
package anr.stats

import com.zoho.zennonix.core.ZennonixDB
import api.ApiResult
import zennonix.debug.DebugLogger

class UpdateNonFatalWithResponseCoroutine(private val response: ApiResult,
                                          private val rowIds: ArrayList<Int>,
                                          private val exceptionManager : ExceptionManagerImpl) {

    suspend operator fun invoke(db : ZennonixDB) {
        if(response.isSuccess()){
            db.nonFatalStatsDao().deleteByIds(rowIds)
            DebugLogger.log("ZennonixCrashTracker - Sent Non fatal have been cleared.")
        }else{
            db.nonFatalStatsDao().incrementSyncFailedCounters(rowIds)
            DebugLogger.log("ZennonixCrashTracker - Sync failed counter called. Non fatal process rows: $rowIds")
            // Only an unknown-host failure is handed to the exception manager, and only after the
            // counters have been raised and logged.
            if(response.status == ApiResult.ResultStatus.UNKNOWN_HOST){
                exceptionManager.handleNonFatalSyncFailure(rowIds)
            }
        }
    }
}
