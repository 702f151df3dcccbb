package app.modules.list

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Adapts a Kotlin function to a LiveData observer, comparing equal by the wrapped function
class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) = function.invoke(value)
    override fun getFunctionDelegate(): Function<*> = function
    /**
     * Two wrappers of the same function compare equal, so a new wrapper can match an observer
     * already registered.
     */
    override fun equals(other: Any?) = if (other is Observer<*> && other is FunctionAdapter) getFunctionDelegate() == other.getFunctionDelegate() else false
    /**
     * The hash comes from the same function equals() compares, so equal wrappers hash alike.
     */
    override fun hashCode() = getFunctionDelegate().hashCode()
}
