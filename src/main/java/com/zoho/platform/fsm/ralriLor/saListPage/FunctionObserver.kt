/*
 * Wraps a Kotlin function as a LiveData Observer that forwards each value to it; equality and hash
 * code follow the wrapped function, so two wrappers of the same function count as the same
 * observer.
 */
package com.zoho.platform.fsm.ralriLor.saListPage

import androidx.lifecycle.Observer
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(
    private val function: Function1<Any?, Unit>
) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        val rightNonNull = other as? Observer<*> ?: return false
        if (rightNonNull !is FunctionAdapter) return false
        return functionDelegate == rightNonNull.functionDelegate
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int = functionDelegate.hashCode()

}
