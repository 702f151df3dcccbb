/*
 * Base for cancellation exceptions whose stack trace comes from StackTraceFilter rather than
 * normal capture.
 */
package app.exception

import java.util.concurrent.CancellationException

abstract class AppCancellationException(
    message: String? = null
) : CancellationException(message) {
    override fun fillInStackTrace(): Throwable {
        stackTrace = StackTraceFilter.filteredStackTrace()
        return this
    }
}
