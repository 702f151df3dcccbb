package app.analytics

import app.core.SdkComponents
import zennonix.debug.DebugLogger

/**
 * Manages tracking of API call records.
 */
object NetworkTracker {
    /**
     * Ends tracking of an API call record.
     *
     * @param apiId The ID of the API record.
     * @param statusCode The status code received from the API response.
     */
    fun onNetworkCallEnded(apiId: Int, statusCode: Int) {
        DebugLogger.log("Network call ended - apiId: $apiId")
        // apiId is the value startRecord returned when the call began, as AlreRaInterceptor
        // also uses it.
        SdkComponents.apiRecordManager().endRecord(apiId, statusCode)
    }

    /**
     * Starts tracking of an API call record.
     *
     * @param apiId The ID of the API record.
     * @param requestMethod The HTTP method used for the API request.
     * @return The ID generated for the started tracking session.
     */
    fun onNetworkCallStarted(apiId: Long, requestMethod: String): Int {
        DebugLogger.log("Network call initiated - apiId: $apiId")
        // The returned Int, not the Long apiId passed in, is the value onNetworkCallEnded expects
        // in order to close this record.
        return SdkComponents.apiRecordManager().startRecord(apiId, requestMethod)
    }
}
