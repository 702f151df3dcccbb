package app.feedback.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A file sent with the feedback of feedbackRowId: a screenshot, a log or a diagnostics file. */
@Entity
class AttachmentEntity(val feedbackRowId: Int) {
    @PrimaryKey(autoGenerate = true)
    var rowId = 0
    var fileUri: String? = null
    var isLogFile = false
    var isDiagnosticsFile = false
    var isImageFile = false
    var syncFailedCounter = 0
}
