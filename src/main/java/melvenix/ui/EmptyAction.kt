/*
 * A shared lambda with an empty body, for handlers that need no action.
 */
package melvenix.ui

internal val EmptyAction: () -> Unit = {}
