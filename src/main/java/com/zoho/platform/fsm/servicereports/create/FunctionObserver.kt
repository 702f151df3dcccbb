/*
 * Adapts a one-argument function into a LiveData Observer that passes each changed value to it.
 * Equality and hash come from the wrapped function, so two wrappers around the same function count
 * as one observer, letting removeObserver match an instance created separately.
 */
package com.zoho.platform.fsm.servicereports.create

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(private val function: Function1<*, Unit>) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter) {
            return false
        }
        return getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun onChanged(value: Any?) {
        // The cast is unchecked, so a value of the wrong type fails only inside the function with
        // ClassCastException.
        @Suppress("UNCHECKED_CAST")
        (function as Function1<Any?, Unit>).invoke(value)
    }
}
