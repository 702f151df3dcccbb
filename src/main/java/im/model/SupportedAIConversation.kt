/*
 * Pairs a name with a display name for one conversation option.
 */
package im.model

data class SupportedAIConversation(
    val displayName: String,
    val name: String
)
