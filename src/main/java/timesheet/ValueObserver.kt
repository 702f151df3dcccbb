/*
 * Adapts a lambda into a LiveData Observer that passes each emitted value straight to it. Equality
 * and hashing use the wrapped function, so wrappers holding equal lambdas count as the same
 * observer.
 */
package timesheet

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ValueObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    private val functionDelegate: Function<*> = function
    override fun getFunctionDelegate(): Function<*> = functionDelegate

    override fun onChanged(value: T) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) functionDelegate == other.functionDelegate else false
    }

    override fun hashCode(): Int = functionDelegate.hashCode()
}
