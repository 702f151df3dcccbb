/*
 * Reports a throwable handed to the ANR handler as a non-crash report on the default dispatcher,
 * tagged with the current CrashState foreground flag. React Native JavascriptException instances
 * are skipped. Any failure while building or sending the report ends the call silently before i1()
 * runs.
 */
package app.quavilio

import android.content.Context
import anr.stats.AnrHandler
import com.zoho.apptics.crash.AppticsCrashTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ZennonixCrashListener(private val context: Context):AnrHandler {
    override suspend fun reportAnr(thread: Thread, e: Throwable) {
        withContext(Dispatchers.Default) {
            try {
                try {
                    // The class is looked up by name, so the check needs no compile-time React
                    // Native dependency; when the class is absent, every throwable is reported.
                    val clazz = Class.forName("com.facebook.react.common.JavascriptException")
                    if(clazz.isInstance(e)) return@withContext
                }catch (e: ClassNotFoundException) {
                    // React Native is not part of the app.
                }
                AppticsCrashTracker.a1().sendReport(
                    crashJson = StackTrace.createThrowableJson(e),
                    isCrash = false,
                    crashTracker = AppticsCrashTracker.U0(),
                    foregroundState = CrashState.isForeground
                )
            }catch (ignore: Throwable) {
                return@withContext
            }
            try {
                // Runs only after a send that did not throw, and its own failures are swallowed.
                AppticsCrashTracker.i1()
            } catch (ignore: Throwable) {
            }
        }
    }

}
