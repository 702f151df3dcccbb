package app.feedback.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One file of a feedback (a log, a diagnostics file or an image) waiting to be sent. */
@Entity
data class AttachmentEntity(
    val feedbackRowId: Int
) {
    /** Room generates rowId on insert while it is 0. */
    @PrimaryKey(autoGenerate = true)
    var rowId = 0
    var fileUri: String? = null
    var isLogFile = false
    var isDiagnosticsFile = false
    var isImageFile = false
    var syncFailedCounter = 0
}
