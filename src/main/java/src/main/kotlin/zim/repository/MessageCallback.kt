package zim.repository

import zim.model.ZimMessage

/**
 * Forwards each message unchanged to callback, with no filtering or threading.
 */
class MessageCallback(
    private val callback: (ZimMessage) -> Unit
) : (ZimMessage) -> Unit {
    override fun invoke(message: ZimMessage) {
        callback(message)
    }
}
