package app.analytics2

import zennonix.debug.DebugLogger
import app.screens.ScreenTracker
import com.zoho.apptics.analytics.a_2
import com.zoho.apptics.core.b_2
import com.zoho.apptics.core.f_2
import org.json.JSONObject

/**
 * [EventRecorder] builds an [AnalyticsEvent], decorates it with session context
 * (current screen, session start, network, edge) and hands it to the SDK.
 */
class EventRecorder(private val screenTracker: ScreenTracker) {

    /**
     * endTime and networkBandwidth are never set here, so they are sent as 0.
     */
    fun track(eventName: String, groupName: String, customProperties: JSONObject? = null) {
        val event = AnalyticsEvent(eventName, groupName).apply {
            this.customProperties = customProperties
            startTime = f_2.q()
            sessionStartTime = b_2.B()
            screen = screenTracker.currentScreen()
            networkStatus = b_2.w()
            edge = b_2.o()
        }
        a_2.e(event)
        // The message names only eventName and groupName, as defined by AnalyticsEvent.toString.
        DebugLogger.log("$event has been successfully registered.")
    }
}
