/*
 * Counts the stored crash rows and treats a null count as zero.
 */
package anr.stats

import com.zoho.zennonix.core.ZennonixDB

class IsExceptionDataAvailableCoroutine() {

    suspend operator fun invoke(db  : ZennonixDB) : Int {
        return db.crashStatsDao().count() ?: 0
    }

}
