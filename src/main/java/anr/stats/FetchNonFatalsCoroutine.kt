/*
 * Loads the non-fatal rows whose row ids are in the given list.
 */
package anr.stats

import com.zoho.zennonix.core.ZennonixDB

class FetchNonFatalsCoroutine(private val list : ArrayList<Int>) {
    suspend operator  fun invoke(db : ZennonixDB) : List<NonFatalEntity> {
        return db.nonFatalStatsDao().getByRowIds(list)
    }

}
