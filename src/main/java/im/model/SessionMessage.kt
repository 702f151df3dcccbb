package im.model

import zim.model.ZIMSession
import zim.model.ZimMessage

class SessionMessage(
    session: ZIMSession,
    message: ZimMessage
) {
    var session: ZIMSession
    var message: ZimMessage

    /**
     * Both properties lack initializers, so they must be assigned here.
     */
    init {
        this.session = session
        this.message = message
    }
}
