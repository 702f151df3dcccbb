/*
 * Writes the given non-fatal rows back through the DAO's update call.
 */
package anr.stats

import com.zoho.zennonix.core.ZennonixDB

class UpdateNonFatalStatsCoroutine(private val nonFatals: List<NonFatalEntity>
) {

    suspend operator fun invoke(db : ZennonixDB) {
        db.nonFatalStatsDao().updateStats(nonFatals)
    }
}
