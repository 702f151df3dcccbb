/*
 * When invoked with the database, logs a message and then deletes the given feedback entity
 * through the feedback DAO.
 */
package app.feedback.data

import zennonix.debug.DebugLogger
import com.zoho.zennonix.core.ZennonixDB

class RemoveFeedbackEntityAction(private val feedbackEntity: FeedbackEntity) {

    suspend operator fun invoke(db : ZennonixDB) {
        DebugLogger.log("Removed FeedbackEntity. All attachments have been synced or are empty.")
        db.feedbackDao().delete(feedbackEntity)
    }
}
