package app.engagement

import org.json.JSONObject

/** One recorded analytics item (an event, an API call, a session) as it is queued for upload. */
interface AnalyticsEvent {
    fun type(): EventType

    fun toJson(): JSONObject?

    /** The length of the serialized item, which the upload batches by. */
    fun size(): Int
}
