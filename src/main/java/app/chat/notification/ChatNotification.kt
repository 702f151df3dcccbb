/*
 * Plain mutable data holders for a chat notification, with no behavior or validation; only title,
 * reference and attachment may be null.
 */
package app.chat.notification

class ChatNotification(
        var displayMessage: String,
        var title: String?,
        var reference: Reference?,
        var payload: Payload,
        var statusUpdate: StatusUpdate
) {
    class Reference(
            var name: String,
            var id: String,
            var type: String)

    /**
     * Payload keeps its own displayMessage, separate from the outer one; nothing keeps the two in
     * sync.
     */
    class Payload(
            var index: String,
            var type: String,
            var displayMessage: String,
            var id: String,
            var targets: String,
            var action: String,
            var attachment: Attachment?
    ) {
        /**
         * Size is stored as a string, so callers must parse it.
         */
        class Attachment(var name: String,
                          var type: String,
                          var size: String,
                          var id: String,
                          var url: String)
    }

    /**
     * Nothing checks that oldStatus and status differ.
     */
    class StatusUpdate(var assigneeId: String,
                       var oldStatus: String,
                       var status: String,
                       var id: String)
}
