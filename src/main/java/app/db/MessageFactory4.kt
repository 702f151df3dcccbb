package app.db

import app.chat.model.Message

/**
 * Builds a [Message] from the 23 column values of a message row.
 */
val MessageFactory4: (
    String, String, String, String, String, String, String, Long, String?, String?, String?, String, String,
    String?, String?, String?, String?, String?, Long, String, String, String?, String?
) -> Message =
    { id, sessionId_, displayMessage, createdTime, statusUpdatedTime, actor, direction, sid, replyId, attachment,
      attachmentContentType, contentType, status, messageMeta, action, attachmentMeta, userMeta, textMeta, version,
      type, kind, external, relation ->
        Message(id, sessionId_, displayMessage, createdTime, statusUpdatedTime, actor, direction, sid, replyId, attachment, attachmentContentType, contentType, status, messageMeta, action, attachmentMeta, userMeta, textMeta, version, type, kind, external, relation)
    }
