/*
 * Immutable value holding a channel's id, display name and sandbox flag.
 */
package whatsapp.inbox

data class WhatsappChannel(
    val channelId: String,
    val name: String,
    val isSandbox: Boolean,
)
