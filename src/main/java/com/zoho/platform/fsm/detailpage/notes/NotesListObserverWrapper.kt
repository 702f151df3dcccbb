/*
 * Wraps a Kotlin function as a LiveData Observer for the notes list. Equality and hash come from
 * the wrapped function, so separate wrappers of one function are interchangeable.
 */
package com.zoho.platform.fsm.detailpage.notes

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * [Observer] that forwards every change to [function].
 */
private class NotesListObserverWrapper(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {

    /**
     * Stored once as a property; equals and hashCode both read it.
     */
    override val functionDelegate: Function<*> = function

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    /**
     * Matches any Observer that is also a FunctionAdapter with an equal delegate.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter &&
            functionDelegate == other.functionDelegate

    override fun hashCode(): Int = functionDelegate.hashCode()
}
