/*
 * Pairs a quoted thread name with the full trace line it came from.
 */
package app.quavilio

data class ANRTrace(val thread: String, val stackTrace: String)
