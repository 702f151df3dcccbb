package app.feedback.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A feedback waiting to be sent, with its attachments in AttachmentEntity. */
@Entity
class FeedbackEntity(
    val deviceRowId: Int,
    val userRowId: Int
) {
    @PrimaryKey(autoGenerate = true)
    var rowId = 0
    var feedInfoJson: String? = null
    var feedbackId: Long = 0
    var guestMam: String? = null
    var syncFailedCounter = 0
}
