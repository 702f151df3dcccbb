/*
 * When invoked, returns the attachments stored under the given feedback entity's rowId, read
 * through the attachment DAO.
 */
package app.feedback.data

import com.zoho.zennonix.core.ZennonixDB

class LoadPostSyncAttachmentsQuery(private val feedbackEntity: FeedbackEntity) {

    suspend operator fun invoke(db : ZennonixDB): List<AttachmentEntity> {
        return db.attachmentDao().getByFeedbackRowId(feedbackEntity.rowId)
    }
}
