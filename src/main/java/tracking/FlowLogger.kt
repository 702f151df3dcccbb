/*
 * Writes trip and check-in flow events to AppLogger as error or info lines under TRIP_TAG or
 * CHECKIN_TAG. Every entry point ends in one of four methods that call buildMessage, which joins
 * the step with a detail cleaned by sanitizePayload. Failure variants also append the throwable's
 * class name. The trip and check-in families differ only in their tag.
 */
package tracking

import applogger.ZennonixLogger as AppLogger

object FlowLogger {

    const val TRIP_TAG = "TripFlow"
    const val CHECKIN_TAG = "CheckInFlow"
    const val MAX_PAYLOAD_LENGTH = 80

    @JvmStatic
    fun logTripFailure(step: String) = logTripFailureCause(step, null, null)

    @JvmStatic
    fun logTripFailureDetail(step: String, detail: String?) = logTripFailureCause(step, detail, null)

    @JvmStatic
    fun logTripFailureCause(step: String, detail: String? = null, cause: Throwable? = null) {
        val payload = buildMessage(step, detail)
        // Only the exception's simple class name is logged, never its message: an IOException
        // gives " err=IOException", and a null cause adds nothing.
        val causeText = cause?.let { " err=${it::class.java.simpleName}" }.orEmpty()
        AppLogger.error(TRIP_TAG, "$payload$causeText")
    }

    @JvmStatic
    fun logTripInfo(step: String) = logTripInfoDetail(step, null)

    @JvmStatic
    fun logTripInfoDetail(step: String, detail: String? = null) {
        AppLogger.info(TRIP_TAG, buildMessage(step, detail))
    }

    @JvmStatic
    fun logCheckInFailure(step: String) = logCheckInFailureCause(step, null, null)

    @JvmStatic
    fun logCheckInFailureDetail(step: String, detail: String?) = logCheckInFailureCause(step, detail, null)

    @JvmStatic
    fun logCheckInFailureCause(step: String, detail: String? = null, cause: Throwable? = null) {
        val payload = buildMessage(step, detail)
        val causeText = cause?.let { " err=${it::class.java.simpleName}" }.orEmpty()
        AppLogger.error(CHECKIN_TAG, "$payload$causeText")
    }

    @JvmStatic
    fun logCheckInInfo(step: String) = logCheckInInfoDetail(step, null)

    @JvmStatic
    fun logCheckInInfoDetail(step: String, detail: String? = null) {
        AppLogger.info(CHECKIN_TAG, buildMessage(step, detail))
    }

    fun buildMessage(step: String, detail: String?): String {
        val safeDetail = sanitizePayload(detail)
        // When sanitizePayload returns null, the message is just the step, so callers may pass
        // null or blank details.
        return if (safeDetail.isNullOrEmpty()) step else "$step | $safeDetail"
    }

    fun sanitizePayload(payload: String?): String? {
        // Blank input returns null, which buildMessage treats as no detail.
        if (payload.isNullOrBlank()) return null
        val trimmed = payload.trim()
        // Text that opens like a JSON object or array is replaced whole instead of being logged.
        if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
            return "payload_omitted"
        }
        // Numbers with three or more decimal digits become "#": "at 12.34567,-7.1234 v1.5" becomes
        // "at #,# v1.5".
        val normalized = trimmed.replace(Regex("-?\\d+\\.\\d{3,}"), "#")
        // Longer text is cut to MAX_PAYLOAD_LENGTH characters plus one ellipsis, so the result is
        // at most 81 characters.
        return if (normalized.length <= MAX_PAYLOAD_LENGTH) {
            normalized
        } else {
            normalized.take(MAX_PAYLOAD_LENGTH) + "\u2026"
        }
    }
}
