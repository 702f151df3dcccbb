/*
 * Holds a cloud project id and an FCM token, either of which may be null.
 */
package valtarix

data class ValtaRixConfigs(
    val cloudProjectId: Long?,
    val fcmToken: String?
)
