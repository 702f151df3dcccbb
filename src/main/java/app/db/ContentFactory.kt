/*
 * Wraps an id and its full content string into MessageFullContent, renaming id_ to id.
 */
package app.db

import app.chat.model.MessageFullContent

object ContentFactory : (String, String) -> MessageFullContent {
    override fun invoke(id_: String, fullContent: String) = MessageFullContent(
        id = id_,
        fullContent = fullContent
    )
}
