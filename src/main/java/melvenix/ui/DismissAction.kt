/*
 * Wraps a dismiss callback as a function object; invoking it calls onDismiss.
 */
package melvenix.ui

private class DismissAction(val onDismiss: () -> Unit) : () -> Unit {
    override fun invoke() {
        onDismiss()
    }
}
