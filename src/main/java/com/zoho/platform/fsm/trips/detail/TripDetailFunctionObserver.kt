/*
 * Adapts a function to a LiveData Observer, so onChanged passes each value straight to it.
 */
package com.zoho.platform.fsm.trips.detail

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class TripDetailFunctionObserver(private val function: (Any?) -> Unit) :
    Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    /**
     * Equality and hash follow the wrapped function, so two observers around one function count as
     * the same observer.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return this.functionDelegate == other.functionDelegate
        }
        return false
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override fun onChanged(value: Any?) {
        function(value)
    }
}
