/*
 * Resumes a suspended coroutine from a value/error callback pair. A non-null error is thrown at
 * the suspension point, and otherwise the value is returned through an unchecked cast.
 */
package attachment

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class ContinuationResumer<T>(
    private val continuation: Continuation<T>
) {

    fun resumeWithResult(value: T?, error: Throwable?) {
        if (error != null) {
            continuation.resumeWithException(error)
        } else {
            @Suppress("UNCHECKED_CAST")
            continuation.resume(value as T)
        }
    }
}
