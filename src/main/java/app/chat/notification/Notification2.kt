package app.chat.notification

/**
 * Not a data class, so equals and hashCode compare identity: two notifications with identical
 * fields are never equal.
 */
class Notification2(
        var displayMessage: String,
        var title: String?,
        var reference: Reference2?,
        var payload: Payload,
        var statusUpdate: StatusUpdate
) {
    class Reference2(
            var name: String,
            var id: String,
            var type: String)

    class Payload(
            var index: String,
            var type: String,
            var displayMessage: String,
            var id: String,
            var targets: String,
            var action: String,
            var attachment: Attachment2?
    ) {
        /**
         * Size is held as a String, so it must be parsed before any numeric comparison.
         */
        class Attachment2(var name: String,
                          var type: String,
                          var size: String,
                          var id: String,
                          var url: String)
    }

    class StatusUpdate(var assigneeId: String,
                       var oldStatus: String,
                       var status: String,
                       var id: String)
}
