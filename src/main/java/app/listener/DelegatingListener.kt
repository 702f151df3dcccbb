package app.listener

import helper.AccountHelper

open class DelegatingListener<T> : AccountHelper<T> {
    @JvmField
    var listener: AccountHelper<T>? = null

    open fun setListener(listener: AccountHelper<T>) {
        this.listener = listener
    }

    /**
     * Fails with NullPointerException if accept runs before setListener supplies a delegate.
     */
    override fun accept(t: T) {
        val nonNullListener = listener ?: throw NullPointerException("Listener is not set.")
        nonNullListener.accept(t)
    }
}
