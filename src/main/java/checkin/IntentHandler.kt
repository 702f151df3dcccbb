package checkin

import android.content.Context
import android.content.Intent

/** Handles a location service intent that starts a server call; reset drops its in-flight guard. */
interface IntentHandler {
    fun reset()

    fun handle(context: Context, intent: Intent)
}
