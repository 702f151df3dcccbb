/*
 * Serializes one update event into the JSON object that is queued with the other events. appcode
 * and packagename hold 0 and "" until their setters are called, so these setters are called before
 * toJson. size is the length of the JSON text that toJson produces.
 */
package updates

import app.engagement.AnalyticsEvent
import app.engagement.EventType
import org.json.JSONObject

/** One in-app update event (shown, accepted, dismissed …) as it is queued with the other events. */
class UpdateStatsEvent(
    private val eventName: String,
    private val sessionStartTime: Long,
    private val time: Long,
    private val updateId: String
) : AnalyticsEvent {
    private var appCode: Int = 0
    private var packageName: String = ""

    fun setAppCode(appCode: Int) {
        this.appCode = appCode
    }

    fun setPackageName(packageName: String) {
        this.packageName = packageName
    }

    override fun type(): EventType = EventType.EVENT

    override fun toJson(): JSONObject = JSONObject().apply {
        put("event", eventName)
        put("sessionstarttime", sessionStartTime)
        put("time", time)
        put("updateid", updateId)
        put("appcode", appCode)
        put("packagename", packageName)
    }

    /**
     * Builds the whole JSON again on every call.
     */
    override fun size(): Int = toJson().toString().length

    override fun toString(): String = "UpdateStats(eventName=$eventName, updateId=$updateId)"
}
