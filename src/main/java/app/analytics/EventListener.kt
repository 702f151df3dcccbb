package app.analytics

/** Told of every event EventTracker tracks, before the event engine receives it. */
fun interface EventListener {
    fun onEventTracked(eventName: String, eventGroup: String)
}
