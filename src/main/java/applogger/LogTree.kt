/*
 * A Timber tree that forwards verbose, debug, info, warning and error logs to the matching
 * ZennonixLogger call, using an empty tag when none is given; other priorities are dropped.
 */
package applogger

import android.util.Log
import timber.log.Timber

internal class LogTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        when (priority) {
            Log.VERBOSE -> ZennonixLogger.verbose(tag?:"", message, t)
            Log.DEBUG -> ZennonixLogger.debug(tag?:"", message, t)
            Log.INFO -> ZennonixLogger.info(tag?:"", message, t)
            Log.WARN -> ZennonixLogger.warning(tag?:"", message, t)
            Log.ERROR -> ZennonixLogger.error(tag?:"", message, t)
        }

    }
}
