/*
 * A lambda-backed LiveData observer that behaves like FunctionObserver: each change goes to the
 * lambda, and equality and hash follow the wrapped function.
 */
package com.zoho.platform.fsm.workorder.detail.invoice

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Bridges a plain Kotlin lambda to [Observer].
 */
class InvoiceFunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        // Any observer that is also a FunctionAdapter can be equal, including a FunctionObserver
        // wrapping the same function.
        if (other is Observer<*> && other is FunctionAdapter) {
            return functionDelegate == other.functionDelegate
        }
        return false
    }

    override fun hashCode(): Int = functionDelegate.hashCode()

    override fun onChanged(t: Any?) {
        function(t)
    }

}
