/*
 * Pairs a ZIMSession with a ZIMMessage; both must be given at construction and can be reassigned
 * later.
 */
package im.model

import zim.model.ZIMSession
import zim.model.ZIMMessage

class SessionMessage(
    session: ZIMSession,
    message: ZIMMessage
) {
    var session: ZIMSession
    var message: ZIMMessage

    init {
        this.session = session
        this.message = message
    }
}
