package im.model

/**
 * Represents submitted data containing user response information.
 *
 * Contains the IDs of user-selected responses when submitting data
 * in interactive card layouts or similar scenarios.
 *
 * @property ids Array of response IDs that were selected by the user.
 */
data class IMSubmitData(val ids: Array<String>? = null)
