package app.core

import app.alrera.ApiRecordManager
import app.di.ServiceLocator
import app.engagement.AnalyticsEvent
import app.engagement.EventType
import app.sessions.SessionTracker
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import org.json.JSONObject

/** The analytics engines that the trackers (app.analytics) hand their records to. */
object SdkComponents {
    private val sessionTracker by lazy { SessionTracker(ServiceLocator.sharedPreferences) }
    private val apiRecords by lazy { ApiRecordManager(sessionTracker) }
    private val screens = ScreenEngine()
    private val events = EventEngine(sessionTracker)

    fun apiRecordManager(): ApiRecordManager = apiRecords

    fun sessionTracker(): SessionTracker = sessionTracker

    fun screenEngine(): ScreenEngine = screens

    fun eventEngine(): EventEngine = events

    /** The screens open now, each under the id addScreen gave it. */
    class ScreenEngine {
        private val nextId = AtomicLong(1)
        private val openScreens = ConcurrentHashMap<Long, String>()

        fun addScreen(name: String): Long = nextId.getAndIncrement().also { openScreens[it] = name }

        /** Drops the most recently added screen of that name. */
        fun removeScreen(name: String) {
            openScreens.filterValues { it == name }.keys.maxOrNull()?.let { openScreens.remove(it) }
        }

        fun removeScreenById(id: Long) {
            openScreens.remove(id)
        }
    }

    /** Queues custom events with the engagements that the analytics module uploads. */
    class EventEngine(private val sessionTracker: SessionTracker) {
        fun send(eventName: String, group: String, json: JSONObject?) {
            ServiceLocator.featureFlags.setCallback(
                CustomEvent(eventName, group, json, System.currentTimeMillis(), sessionTracker.currentSession?.sessionStartTime ?: 0)
            )
        }
    }

    /** One custom event with its group and properties. */
    class CustomEvent(
        private val name: String,
        private val group: String,
        private val properties: JSONObject?,
        private val time: Long,
        private val sessionStartTime: Long
    ) : AnalyticsEvent {
        override fun type(): EventType = EventType.EVENT

        override fun toJson(): JSONObject = JSONObject().put("event", name).put("group", group)
            .put("customprops", properties).put("time", time).put("sessionstarttime", sessionStartTime)

        override fun size(): Int = toJson().toString().length
    }
}
