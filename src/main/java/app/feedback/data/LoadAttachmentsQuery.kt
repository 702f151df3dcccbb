/*
 * When invoked, fetches every attachment row whose feedback row id matches the given feedback
 * entity's rowId.
 */
package app.feedback.data

import com.zoho.zennonix.core.ZennonixDB

class LoadAttachmentsQuery(private val feedbackEntity: FeedbackEntity) {

    suspend operator fun invoke(db : ZennonixDB): List<AttachmentEntity> {
        return db.attachmentDao().getByFeedbackRowId(feedbackEntity.rowId)
    }
}
