/*
 * Records one API call's timing, network and response details as an analytics event of type API,
 * and serializes every field into a flat JSON object under lowercase keys.
 */
package app.alrera

import app.engagement.AnalyticsEvent
import app.engagement.EventType
import org.json.JSONObject

data class Api(val apiId: Long, val method: String) : AnalyticsEvent {

    var responseCode = 0

    var startTime = 0L

    var endTime = 0L

    var sessionStartTime = 0L

    var networkBandwidth = 0

    var responseMessage = ""

    var networkStatus = -1

    var edge = ""

    override fun toJson(): JSONObject? {
        with(JSONObject()) {
            put("apiid", apiId)
            put("method", method)
            put("responsecode", responseCode)
            put("responsemessage", responseMessage)
            put("starttime", startTime)
            put("endtime", endTime)
            put("sessionstarttime", sessionStartTime)
            put("networkstatus", networkStatus)
            put("networkbandwidth", networkBandwidth)
            put("edge", edge)
            return this
        }
    }

    override fun size(): Int {
        // The size is the length of the JSON text, so it grows with the message and edge strings;
        // a null JSON gives 0.
        return toJson()?.toString()?.length ?: 0
    }

    override fun type(): EventType {
        return EventType.API
    }
}
