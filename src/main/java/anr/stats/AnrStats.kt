package anr.stats

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class AnrStats (
    val deviceRowId: Int,
    val userRowId: Int,
    val timeStamp: Long
) {
    /**
     * Fields declared outside the constructor are ignored by equals, hashCode and copy. Room
     * assigns rowId on insert while it is 0.
     */
    @PrimaryKey(autoGenerate = true)
    var rowId = 0
    var appState = 0
    var memUsage: Long = 0
    var cpuUsage = 0
    var startTime: Long = 0
    var endTime: Long = 0
    var info = ""

    override fun toString(): String {
        return "ANRStats(deviceRowId=$deviceRowId, userRowId=$userRowId, timeStamp=$timeStamp)"
    }
}
