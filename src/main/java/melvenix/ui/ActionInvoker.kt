/*
 * Wraps a no-argument callback as a function object; invoking it forwards to the callback.
 */
package melvenix.ui

private class ActionInvoker(val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
