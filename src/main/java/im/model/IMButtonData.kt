package im.model

/**
 * Represents button data containing user action details.
 *
 * Contains the information associated with a button press or interaction,
 * including the user-facing text, action to perform, and metadata.
 *
 * @property text The text or data associated with the button.
 */
data class IMButtonData(
    val text: String? = null,
    val value: String? = null,
    val action: ActionType? = null,
    val source: String? = null,
    val labels: Map<String, String>? = null
)
