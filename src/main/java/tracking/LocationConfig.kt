/*
 * Holds fixed location-update settings and turns them into a Play Services LocationRequest through
 * buildRequest.
 */
package tracking

import com.google.android.gms.location.LocationRequest

/**
 * Location request configuration.
 */
object LocationConfig {
    const val intervalMs = 10_000L
    const val minIntervalMs = 5_000L
    const val maxDelayMs = 15_000L
    const val minDisplacement = 5f
    const val waitForAccurateLocation = true

    // High accuracy priority
    const val priority = 100

    @JvmStatic
    fun buildRequest(): LocationRequest {
        // Asks for an update every 10 s but never faster than every 5 s, lets updates be delayed
        // up to 15 s, and skips updates after moves under 5 m.
        return LocationRequest.Builder(priority, intervalMs)
            .setMinUpdateIntervalMillis(minIntervalMs)
            .setMaxUpdateDelayMillis(maxDelayMs)
            .setMinUpdateDistanceMeters(minDisplacement)
            .setWaitForAccurateLocation(waitForAccurateLocation)
            .build()
    }
}
