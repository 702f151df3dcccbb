/*
 * Builds an AttachFormat by passing its four arguments straight through, in order, as a creator
 * function.
 */
package app.db

import app.chat.model.AttachFormat

private object AttachFormatFactory : (String, String, Long, String) -> AttachFormat {
    override fun invoke(
        channelName_: String,
        type: String,
        version: Long,
        supported: String,
    ): AttachFormat = AttachFormat(
        channelName_,
        type,
        version,
        supported,
    )
}
