/*
 * Holds a doNothing method that returns at once.
 */
package melvenix.ui

class NoOpAction22 {
    fun doNothing() {
        return
    }
}
