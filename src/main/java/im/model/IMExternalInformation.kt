/*
 * Holds one chat event action, which defaults to UN_IDENTIFIED when omitted.
 */
package im.model

data class IMExternalInformation(
    val action: ChatEventType = ChatEventType.UN_IDENTIFIED
)
