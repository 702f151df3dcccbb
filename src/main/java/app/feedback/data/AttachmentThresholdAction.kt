/*
 * Logs an attachment's sync failure counter, then writes the attachment entity back through the
 * attachment DAO when invoked with the database.
 */
package app.feedback.data

import zennonix.debug.DebugLogger
import com.zoho.zennonix.core.ZennonixDB

class AttachmentThresholdAction(private val attachment: AttachmentEntity)  {

    suspend operator fun invoke(db : ZennonixDB) {
        DebugLogger.log("Threshold counter increase in Attachment. Count: ${attachment.syncFailedCounter}")
        db.attachmentDao().update(attachment)
    }
}
