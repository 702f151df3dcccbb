package zennonix.debug

import com.zoho.apptics.core.b_2

/**
 * Shared logging entry for the crash package; callers pass a message and an optional throwable.
 */
internal object DebugLogger {
    const val TAG = "Zennonix Debug"

    fun log(message: String?, throwable: Throwable? = null) {
        b_2.h_4.C()
    }

    fun logWithThrowable(message: String, throwable: Throwable? = null){
        b_2.h_4.C()
    }

    fun logMessage(message: String) {
        b_2.h_4.C()
    }
}
