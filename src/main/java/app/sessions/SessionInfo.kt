/*
 * Holds one app session's device, battery and network details as a SESSION analytics event. It
 * turns into JSON only once both a start and an end time are set, and its size is the length of
 * that JSON text.
 */
package app.sessions

import app.engagement.AnalyticsEvent
import app.engagement.EventType
import org.json.JSONObject

data class SessionInfo(private val startTime: Long, private val batteryIn: Int) : AnalyticsEvent {
    val sessionStartTime get() = startTime
    val batteryInLevel get() = batteryIn
    var isFirstSession: Boolean = false
    var networkBandwidth: Int = 0
    var endTime: Long = 0L
    var networkStatus: Int = -1
    var batteryOut: Int = -1
    var serviceProvider = ""
    var orientation = -1
    var edge = ""
    var ram = ""
    var rom = ""
    override fun toJson(): JSONObject? {
        // A zero start or end time means the session is not finished, so null is returned and
        // size() falls back to 0.
        if (startTime == 0L || endTime == 0L)
            return null
        else
            return JSONObject().apply {
                put("firstsession", isFirstSession)
                put("starttime", startTime)
                put("endtime", endTime)
                put("networkstatus", networkStatus)
                put("networkbandwidth", networkBandwidth)
                put("orientation", orientation)
                put("edge", edge)
                put("ram", ram)
                put("rom", rom)
                put("serviceprovider", serviceProvider)
                // The battery level at the start comes from the constructor, while the level at
                // the end is filled in later through batteryOut.
                put("batteryin", batteryIn)
                put("batteryout", batteryOut)

            }
    }

    override fun type(): EventType = EventType.SESSION
    override fun size(): Int = toJson()?.toString()?.length ?: 0
    override fun toString(): String {
        return "Session(startTime=$startTime, batteryIn=$batteryIn)"
    }
}
