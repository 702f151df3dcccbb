/*
 * Records one timestamp as the last attempt time of the given rows, in the table that matches the
 * exception type.
 */
package anr.stats

import com.zoho.zennonix.core.ZennonixDB
import zennonix.debug.DebugLogger

class UpdatePreviousTimestampCoroutine(private val type: ExceptionManagerImpl.ExceptionType,
                                       private val rowIds: ArrayList<Int>,
                                       private val timestamp: Long
) {

    suspend operator fun invoke(db : ZennonixDB) {
            // For example, type NONFATAL with rows [3, 5] sets the last attempt time of both rows
            // in the non-fatal table.
            when (type) {
                ExceptionManagerImpl.ExceptionType.CRASH -> {
                    db.crashStatsDao().updateLastAttemptTimestamp(rowIds, timestamp)
                }

                ExceptionManagerImpl.ExceptionType.NONFATAL -> {
                    db.nonFatalStatsDao().updateLastAttemptTimestamps(rowIds, timestamp)
                }

                // Other exception types have no stored attempt time to update.
                else -> return
            }

            // This line runs only for CRASH and NONFATAL, because the else branch returns before
            // logging.
            DebugLogger.log("ZennonixCrashTracker - Updated the last attempt time for rows: $rowIds")

    }
}
