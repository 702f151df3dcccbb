/*
 * Builds a SessionAttachment from eight strings, in the order StringsCursorMapper reads its
 * columns, so this object can be passed to it as the factory.
 */
package app.db

import app.chat.model.SessionAttachment

object FileAttachmentFactory : (String, String, String, String, String, String, String, String) -> SessionAttachment {
    override fun invoke(
        id: String,
        name: String,
        size: String,
        type: String,
        createdTime: String,
        url: String,
        kind: String,
        sessionId_: String
    ): SessionAttachment {
        return SessionAttachment(id, name, size, type, createdTime, url, kind, sessionId_)
    }
}
