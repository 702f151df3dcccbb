/*
 * Inserts one non-fatal row, then writes a debug log line once the insert call returns.
 */
package anr.stats

import com.zoho.zennonix.core.ZennonixDB
import zennonix.debug.DebugLogger

class InsertNonFatalCoroutine(private val stat : NonFatalEntity) {

    suspend operator fun invoke(db : ZennonixDB) {
         db.nonFatalStatsDao().insertStat(stat)
        DebugLogger.log("ZennonixCrashTracker - The non fatal stats have been inserted into the database.")
    }
}
