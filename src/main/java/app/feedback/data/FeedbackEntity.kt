package app.feedback.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One feedback waiting to be sent (table FeedbackEntity); its files are AttachmentEntity rows. */
@Entity
data class FeedbackEntity(
    val deviceRowId: Int,
    val userRowId: Int
) {
    /** Room generates rowId on insert while it is 0. */
    @PrimaryKey(autoGenerate = true)
    var rowId = 0
    var feedbackId: Long = 0
    var feedInfoJson: String? = null
    var guestMam: String? = null
    var syncFailedCounter = 0
}
