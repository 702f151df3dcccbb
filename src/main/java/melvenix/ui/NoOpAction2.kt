package melvenix.ui

/**
 * Class that defines a simple action that takes no arguments and returns nothing.
 */
class NoOpAction2 {
    /**
     * The action to be performed.
     * In the current implementation, this action does nothing.
     */
    fun doNothing() {}
}
