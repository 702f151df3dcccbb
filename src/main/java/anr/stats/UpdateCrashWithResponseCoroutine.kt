/*
 * Applies the result of a crash upload to the stored rows: on success the sent rows are deleted,
 * and on failure their sync-failure counter is raised.
 */
package anr.stats

import com.zoho.zennonix.core.ZennonixDB
import api.ApiResult
import zennonix.debug.DebugLogger

class UpdateCrashWithResponseCoroutine(private val response: ApiResult,
                                       private val rowIds: ArrayList<Int>,
                                       private val exceptionManager : ExceptionManagerImpl) {

    suspend operator fun invoke(db : ZennonixDB) {
        if(response.isSuccess()){
            db.crashStatsDao().deleteByRowIds(rowIds)
            DebugLogger.log("ZennonixCrashTracker - Sent crashes have been cleared.")
        }else{
            db.crashStatsDao().incrementSyncFailedCounter(rowIds)
            // Only an unknown-host failure is passed on to the exception manager, after the
            // counter has been raised; other failures only raise the counter.
            if(response.status == ApiResult.ResultStatus.UNKNOWN_HOST){
                exceptionManager.handleCrashSyncFailure(rowIds)
            }
            DebugLogger.log("ZennonixCrashTracker - Sync failed counter called. Crash process rows: $rowIds")
        }
    }
}
