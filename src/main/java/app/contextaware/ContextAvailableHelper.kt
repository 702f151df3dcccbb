/*
 * Keeps the most recently set Context and a set of listeners. A listener added while a context is
 * held is called with it at once, and setting a context calls every listener already added.
 * Clearing drops only the context, and listeners stay registered.
 */
package app.contextaware

import android.content.Context
import java.util.concurrent.CopyOnWriteArraySet

class ContextAvailableHelper {

    /**
     * Volatile, so a context set on one thread is seen by peekAvailableContext on another.
     */
    @Volatile
    private var availableContext: Context? = null
    /**
     * A copy-on-write set ignores duplicate listeners and lets a listener remove itself during the
     * forEach in setAvailableContext.
     */
    private val listeners = CopyOnWriteArraySet<OnContextAvailableListener>()

    fun peekAvailableContext(): Context? = availableContext

    fun addOnContextAvailableListener(
        listener: OnContextAvailableListener
    ) {
        availableContext?.let { listener.onContextAvailable(it) }
        listeners.add(listener)
    }

    fun removeOnContextAvailableListener(
        listener: OnContextAvailableListener
    ) {
        listeners.remove(listener)
    }

    /** Stores the context and notifies every registered listener. */
    fun setAvailableContext(context: Context) {
        availableContext = context
        listeners.forEach { it.onContextAvailable(context) }
    }

    /** Clears the stored context. */
    fun clearAvailableContext() {
        availableContext = null
    }
}
