/*
 * Immutable value holding a display name, two optional strings and an optional map.
 */
package app.chat.ui

data class IMDataPayload(
    val displayName: String,
    val value1: String?,
    val value2: String?,
    val map : Map<String,Any>?
)
