/*
 * Singleton no-argument function whose invoke does nothing.
 */
package melvenix.ui

internal object EmptyAction : () -> Unit {
    override fun invoke() {
    }
}
