package app.feedback

import devicesync.Orientation

/**
 * Data class to hold device information.
 *
 * @param orientation The current screen orientation
 * @param networkStatus The current network status
 * @param batteryLevel The device battery level
 * @param edgeStatus The current environment edge detection status
 * @param totalRam The total device RAM as a string
 */
internal data class IZADeviceMetaInfo(
    val orientation: Orientation,
    val networkStatus: Int,
    val batteryLevel: Int,
    val edgeStatus: String,
    val totalRam: String,
    val sessionStartTime: Long
)
