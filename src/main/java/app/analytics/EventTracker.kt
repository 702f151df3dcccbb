package app.analytics

import com.zoho.zennonix.analytics.AnalyticsModuleImpl
import zennonix.debug.DebugLogger
import com.zoho.apptics.analytics.a_2
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject

/**
 * Utility object for tracking events and notifying listeners.
 */
object EventTracker {
    /**
     * Copy-on-write lets listeners be added or removed while notifyListeners iterates; each loop
     * sees a snapshot.
     */
    private var listeners: CopyOnWriteArrayList<EventListener> = CopyOnWriteArrayList()

    /**
     * Tracks a predefined event.
     *
     * @param event The [EventDefinition] representing the predefined event to be tracked.
     */
    fun trackPredefinedEvent(event: EventDefinition) {
        // Goes straight to dispatchEvent, skipping the reserved and format checks that would
        // reject the "ap_" names of predefined events.
        dispatchEvent(event.eventName, event.groupName)
    }

    /**
     * Tracks a combined event with its group name.
     *
     * @param eventAndGroupNames The combined string containing event and group names separated by a
     * dash.
     */
    fun trackCombinedEvent(eventAndGroupNames: String) {
        sendCombinedEvent(eventAndGroupNames)
    }

    /**
     * Tracks a grouped event.
     *
     * @param eventName The name of the event.
     * @param eventGroup The group name of the event.
     */
    fun trackGroupedEvent(eventName: String, eventGroup: String) {
        sendEvent(eventName, eventGroup)
    }

    /**
     * Tracks an event with custom properties.
     *
     * @param eventName The name of the event.
     * @param eventGroup The group name of the event.
     * @param customPropertiesMap A mutable map containing custom properties as key-value pairs.
     */
    fun trackEventWithProperties(
        eventName: String,
        eventGroup: String,
        customPropertiesMap: HashMap<String, Any>,
    ) {
        val actionJson = JSONObject()
        for (entry in customPropertiesMap.entries) {
            // An empty map yields an empty object, which sendEvent then sends as no properties.
            actionJson.put(entry.key, entry.value)
        }
        sendEvent(eventName, eventGroup, actionJson)
    }

    /**
     * Sends an event with optional custom properties represented as a JSON object.
     *
     * @param eventName The name of the event.
     * @param eventGroup The group name of the event.
     * @param actionJson Optional custom properties represented as a JSON object.
     */
    fun sendEvent(eventName: String, eventGroup: String, actionJson: JSONObject? = null) {
        // The reserved check runs first, so an "ap_" name gets the reserved message even though it
        // also matches the format regex; on either failure nothing reaches listeners or the
        // engine.
        if (isReservedName(eventName, eventGroup)) {
            DebugLogger.logWithThrowable("Event and group names are reserved in Zennonix; they cannot be used as custom events.")
            return
        }

        if (!isValidName(eventName, eventGroup)) {
            DebugLogger.logWithThrowable("Invalid event or group name. Please provide a valid one.")
            return
        }
        /**
         * Checking whether is it valid if yes updated with private properties of event to
         * reserved objects.
         */
        var updateActionJson: JSONObject? = null
        // Null or empty properties are dispatched as null, never as an empty object.
        if (actionJson != null && actionJson.length() != 0) {
            // What is dispatched is the object this call returns, not the caller's actionJson.
            updateActionJson =
                a_2.a.o().a(actionJson)
            DebugLogger.log("Event Custom Property JSON: $updateActionJson")
        }
        dispatchEvent(eventName, eventGroup, updateActionJson)
    }

    /**
     * Tracks a combined event with optional custom properties represented as a mutable map.
     *
     * @param eventAndGroupNames The combined string containing event and group names separated by a
     * dash.
     * @param customPropertiesMap A mutable map containing custom properties as key-value pairs.
     */
    fun trackCombinedEventWithProperties(
        eventAndGroupNames: String,
        customPropertiesMap: HashMap<String, Any>,
    ) {
        val actionJson = JSONObject()
        for (entry in customPropertiesMap.entries) {
            actionJson.put(entry.key, entry.value)
        }
        sendCombinedEvent(eventAndGroupNames, actionJson)
    }

    /**
     * Sends a combined event with its group name and optional custom properties represented as a
     * JSON object.
     *
     * @param eventAndGroupNames The combined string containing event and group names separated by a
     * dash.
     * @param actionJson Optional custom properties represented as a JSON object.
     */
    fun sendCombinedEvent(eventAndGroupNames: String, actionJson: JSONObject? = null) {
        if (eventAndGroupNames.contains("-")) {
            // Splits on every dash, so "a-b-c" gives three parts and is rejected. "-b" gives two
            // parts, but the empty event name then fails isValidName.
            val parts = eventAndGroupNames.split("-")
            if (parts.size == 2) {
                sendEvent(parts[0], parts[1], actionJson)
            } else {
                DebugLogger.logWithThrowable("The combination of the event and group string is invalid, resulting in a size that is not equal to 2.")
            }
        } else {
            DebugLogger.logWithThrowable("The combination of the event and group string is invalid.")
        }
    }

    /**
     * Adds the [EventListener] instance.
     *
     * @param listener The callback interface to be notified of event being tracked.
     */
    fun addListener(listener: EventListener) {
        listeners.add(listener)
    }

    /**
     * Checks whether the provided event and group names are valid.
     *
     * @param eventName The name of the event.
     * @param eventGroup The group name of the event.
     * @return `true` if the event and group names are valid, `false` otherwise.
     */
    fun isValidName(eventName: String, eventGroup: String): Boolean {
        // A letter first, then letters, digits or underscores, 1 to 100 characters in all.
        // "Login_2" passes; "2login" and "log-in" fail.
        val regex = Regex("^[a-zA-Z][a-zA-Z0-9_]{0,99}$")
        return regex.matches(eventName) && regex.matches(eventGroup)
    }

    /**
     * Checks whether the provided event and group names are reserved by Zennonix.
     *
     * @param eventName The name of the event.
     * @param eventGroup The group name of the event.
     * @return `true` if the event and group names are reserved by Zennonix, `false` otherwise.
     */
    fun isReservedName(eventName: String, eventGroup: String): Boolean {
        // Case-insensitive, so "AP_x" and "Ap_x" are reserved too. Only the prefix counts; "map_x"
        // is allowed.
        return eventName.startsWith("ap_", ignoreCase = true) || eventGroup.startsWith(
            "ap_",
            ignoreCase = true,
        )
    }

    /**
     * Retrieves the list of event listeners.
     *
     * @return The list of [EventListener] instances.
     */
    fun getListeners(): CopyOnWriteArrayList<EventListener> {
        // Returns the live list, so changes made through it change who is notified.
        return listeners
    }

    /**
     * Replaces the list of event listeners.
     *
     * @param listeners The new list of [EventListener] instances.
     */
    fun setListeners(listeners: CopyOnWriteArrayList<EventListener>) {
        // Replaces the list wholesale; listeners added earlier are dropped unless they are in the
        // new list.
        this.listeners = listeners
    }

    /**
     * Notify listeners after the event has been tracked.
     *
     * @param eventName The name of the tracked event.
     * @param eventGroup The group name of the tracked event.
     */
    fun notifyListeners(eventName: String, eventGroup: String) {
        for (listener in listeners) {
            // Runs on the caller's thread; an exception from one listener stops the remaining
            // listeners and the engine send.
            listener.onEventTracked(eventName, eventGroup)
        }
    }

    /**
     * Dispatches an event with the provided name, group, and optional JSON object.
     *
     * @param eventName The name of the event.
     * @param eventGroup The group name of the event.
     * @param actionJson Optional custom properties represented as a JSON object.
     */
    fun dispatchEvent(eventName: String, eventGroup: String, actionJson: JSONObject? = null) {
        // Listeners are notified before the engine receives the event.
        notifyListeners(eventName, eventGroup)
        AnalyticsModuleImpl.eventRecorder.track(eventName, eventGroup, actionJson)
    }

    /** User properties (such as ZUID, ZGID, EMAIL, URL) that describe the current user. */
    val userProperties = java.util.concurrent.ConcurrentHashMap<String, String>()

    /** Sets a user property; a null value removes it. */
    fun trackUserProperty(key: String, value: String?) {
        if (value == null) userProperties.remove(key) else userProperties[key] = value
    }

    /**
     * Removes the [EventListener] instance.
     *
     * @param listener The callback interface to be notified of event tracking
     */
    fun removeListener(listener: EventListener) {
        listeners.remove(listener)
    }
}
