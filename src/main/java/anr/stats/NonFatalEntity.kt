package anr.stats

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One non-fatal exception waiting to be sent (table NonFatalStats, as DbMigrations' step 5 creates it). */
@Entity(tableName = "NonFatalStats")
data class NonFatalEntity(
    val deviceRowId: Int,
    val userRowId: Int,
    val sessionId: Long
) {
    /** Room generates rowId on insert while it is 0. */
    @PrimaryKey(autoGenerate = true)
    var rowId = 0
    var nonFatalJson: String? = null
    var syncFailedCounter = 0
    var sessionStartTime: Long = 0
    var retryCount = 0
    var firstAttemptTimestamp: Long = 0
    var lastAttemptTimestamp: Long = 0
}
