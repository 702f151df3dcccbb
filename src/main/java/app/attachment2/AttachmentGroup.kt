/*
 * Holds a group identifier, an optional title and that group's attachments.
 */
package app.attachment2

import com.zoho.platform.fsm.data.model.offline.source.main.Attachment

data class AttachmentGroup(
    val groupId: String,
    val title: String?,
    val attachments: List<Attachment>
)
