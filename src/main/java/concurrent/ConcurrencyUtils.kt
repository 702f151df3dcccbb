/*
 * Helpers for copy-on-write lists, the current thread's id, and running a block while holding a
 * ContactsHandler's monitor.
 */
package concurrent

import com.squareup.sqldelight.Query as QueryResult
import whatsapp.ContactsHandler
import java.util.concurrent.CopyOnWriteArrayList

fun newCopyOnWriteList(): MutableList<QueryResult<*>> = CopyOnWriteArrayList<QueryResult<*>>()

fun <T> copyOnWriteListGeneric(): MutableList<T> = CopyOnWriteArrayList<T>()

internal fun currentThreadId(): Long = Thread.currentThread().id

inline fun <T> ContactsHandler.synchronizedWith(block: () -> T): T {
    synchronized(this) {
        // The result is returned inside the lock, which is released on return or on an exception.
        return block()
    }
}
