/*
 * Models one analytics event whose name and group are fixed at construction. The session context
 * fields are mutable and set afterwards. toJson writes the fields under lowercase keys.
 */
package app.analytics2

import app.engagement.AnalyticsEvent as EngagementEvent
import app.engagement.EventType
import org.json.JSONObject

/**
 * Because this is a data class, equals and hashCode use only eventName and groupName, so events
 * with different times or screens compare equal.
 */
data class AnalyticsEvent(
    val eventName: String,
    val groupName: String,
) : EngagementEvent {

    var screen: String = ""
    var startTime: Long = 0
    var endTime: Long = 0
    var sessionStartTime: Long = 0
    var networkStatus: Int = -1
    var networkBandwidth: Int = 0
    var edge: String = ""
    var customProperties: JSONObject? = null

    override fun type(): EventType = EventType.EVENT

    override fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("event", eventName)
        json.put("group", groupName)
        json.put("screen", screen)
        json.put("starttime", startTime)
        json.put("endtime", endTime)
        json.put("sessionstarttime", sessionStartTime)
        json.put("networkstatus", networkStatus)
        json.put("networkbandwidth", networkBandwidth)
        json.put("edge", edge)
        // The customproperties key is left out entirely when no properties are set.
        customProperties?.let { json.put("customproperties", it) }
        return json
    }

    /**
     * The size is the character length of the JSON text, and it is rebuilt on each call.
     */
    override fun size(): Int = toJson().toString().length

    override fun toString(): String = "Event(eventName=$eventName, groupName=$groupName)"
}
