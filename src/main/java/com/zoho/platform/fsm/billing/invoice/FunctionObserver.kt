package com.zoho.platform.fsm.billing.invoice

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Observer that forwards each value to a Kotlin function; two instances are equal
 * when they wrap the same function.
 */
class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(t: Any?) {
        // Unchecked cast: a value of the wrong type is only caught when the wrapped function uses
        // it.
        @Suppress("UNCHECKED_CAST")
        (function as (Any?) -> Unit).invoke(t)
    }

    override fun getFunctionDelegate() = function

    /**
     * Equality and hash go by the wrapped function, so two wrappers of one function match.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter) return false
        return functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int = functionDelegate.hashCode()
}
