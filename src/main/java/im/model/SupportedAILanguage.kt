/*
 * Describes one language by its name, display name and a direction string.
 */
package im.model

data class SupportedAILanguage(
    val displayName: String,
    val name: String,
    val direction: String
)
