/*
 * Loads the crash rows that match the given row ids, or an empty list when the query returns null.
 */
package anr.stats

import com.zoho.zennonix.core.ZennonixDB

class FetchCrashesCoroutine(private val list : ArrayList<Int>) {

    suspend operator fun invoke(db : ZennonixDB) : List<CrashStats>{
       return db.crashStatsDao().findByRowIds(list) ?: emptyList()
    }
}
