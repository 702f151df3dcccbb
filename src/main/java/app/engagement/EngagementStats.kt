package app.engagement

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One batch of engagement stats (sessions, screens, events) waiting for upload, as JSON, with the
 * device and user rows it belongs to and its upload attempts (table EngagementStats).
 */
@Entity(tableName = "EngagementStats")
class EngagementStats(val deviceRowId: Int, val userRowId: Int) {
    @PrimaryKey(autoGenerate = true)
    var rowId: Int = 0
    var sessionStartTime: Long = 0
    var statsJson: String? = null
    var syncFailedCounter: Int = 0
    var retryCount: Int = 0
    var firstAttemptTimestamp: Long = 0
    var lastAttemptTimestamp: Long = 0
}
