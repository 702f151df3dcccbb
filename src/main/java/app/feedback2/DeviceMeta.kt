/*
 * Holds four strings describing a device's orientation, screen, type and source.
 */
package app.feedback2

data class DeviceMeta (
    val orientation: String,
    val screenName: String,
    val type: String,
    val source: String
)
