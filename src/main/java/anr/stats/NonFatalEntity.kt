package anr.stats

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A stored non-fatal report of the table NonFatalStats, waiting to be sent. */
@Entity(tableName = "NonFatalStats")
class NonFatalEntity(
    val deviceRowId: Int,
    val userRowId: Int,
    val sessionId: Long
) {
    @PrimaryKey(autoGenerate = true)
    var rowId = 0
    var nonFatalJson: String? = null
    var syncFailedCounter = 0
    var sessionStartTime: Long = 0
    var retryCount = 0
    var firstAttemptTimestamp: Long = 0
    var lastAttemptTimestamp: Long = 0
}
