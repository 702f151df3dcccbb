package anr.stats

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class CrashStats (
    val deviceRowId: Int,
    val userRowId: Int
) {
    /**
     * Fields outside the constructor are left out of equality and copy. Room generates rowId on
     * insert while it is 0.
     */
    @PrimaryKey(autoGenerate = true)
    var rowId = 0
    var threadCount = 0
    var duration: Long = 0
    var fileCount = 0
    var startTime: Long = 0
    var endTime: Long = 0
    var info = ""

    override fun toString(): String {
        return "CrashStats(deviceRowId=$deviceRowId, userRowId=$userRowId)"
    }
}
