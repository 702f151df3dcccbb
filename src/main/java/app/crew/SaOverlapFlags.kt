package app.crew

import org.json.JSONException
import org.json.JSONObject

/**
 * Overlap allow flags.
 *
 * All flags default to false. Use [applyTo] to inject them into a JSON body.
 */
data class SaOverlapFlags(
    val allowOverlapping: Boolean = false,
    val allowOverlappingTimeOff: Boolean = false,
    val allowOverlappingCrew: Boolean = false,
    val allowOutsideShift: Boolean = false
) {
    /** Inject each enabled flag as `$<flag>: true`. Disabled flags are omitted. */
    @Throws(JSONException::class)
    fun applyTo(data: JSONObject) {
        // Enabled keys overwrite any existing value. Disabled flags never remove or reset a key
        // already in data.
        if (allowOverlapping) data.put("\$allow_overlapping", true)
        if (allowOverlappingTimeOff) data.put("\$allow_overlapping_time_off", true)
        if (allowOverlappingCrew) data.put("\$allow_overlapping_crew", true)
        if (allowOutsideShift) data.put("\$allow_outside_shift", true)
    }
}
