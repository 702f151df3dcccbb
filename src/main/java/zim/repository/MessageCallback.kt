/*
 * Wraps a message handler, passing each message to it unchanged.
 */
package zim.repository

import zim.model.ZIMMessage

class MessageCallback(
    private val callback: (ZIMMessage) -> Unit
) : (ZIMMessage) -> Unit {
    override fun invoke(message: ZIMMessage) {
        callback(message)
    }
}
