package app.webbridge

import org.json.JSONObject

/**
 * Routes a notification button's action ({"buttonAction", "buttonValue"}): "close" closes it, a
 * "deep link" opens its value in the app, anything else is a web address to open in the browser.
 */
class ActionDispatcher(private val json: JSONObject) {
    fun dispatch(callback: MicsCallback) {
        val value = json.optString(MicsKeys.BUTTON_VALUE)
        when (json.optString(MicsKeys.BUTTON_ACTION)) {
            MicsKeys.CLOSE -> callback.close()
            MicsKeys.DEEP_LINK -> callback.onSuccess(value)
            else -> callback.onError(value)
        }
    }
}
