/*
 * Writes debug and error messages to the Android log under one shared tag. log and error turn a
 * null message into an empty string, while logMessage takes no throwable.
 */
package zennonix.debug

import android.util.Log

internal object DebugLogger {
    const val TAG = "Zennonix Debug"

    fun log(message: String?, throwable: Throwable? = null) {
        Log.d(TAG, message.orEmpty(), throwable)
    }

    fun logWithThrowable(message: String, throwable: Throwable? = null){
        Log.d(TAG, message, throwable)
    }

    fun logMessage(message: String) {
        Log.d(TAG, message)
    }

    fun error(message: String?) {
        Log.e(TAG, message.orEmpty())
    }
}
