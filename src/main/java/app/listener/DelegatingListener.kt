/*
 * Forwards each accepted value to a settable inner Consumer, throwing NullPointerException when
 * accept runs before any listener is set.
 */
package app.listener

import androidx.core.util.Consumer

open class DelegatingListener<T> : Consumer<T> {
    @JvmField
    var listener: Consumer<T>? = null

    open fun setListener(listener: Consumer<T>) {
        this.listener = listener
    }

    override fun accept(t: T) {
        val nonNullListener = listener ?: throw NullPointerException("Listener is not set.")
        nonNullListener.accept(t)
    }
}
