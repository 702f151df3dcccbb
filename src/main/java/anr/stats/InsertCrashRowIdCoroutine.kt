/*
 * Inserts one crash row and returns the id the DAO gives back, as an Int.
 */
package anr.stats

import com.zoho.zennonix.core.ZennonixDB

class InsertCrashRowIdCoroutine (private val crashStats: CrashStats){

    suspend operator fun invoke(db : ZennonixDB) : Int {
        return db.crashStatsDao().insertCrashStat(crashStats)!!.toInt()
    }
}
