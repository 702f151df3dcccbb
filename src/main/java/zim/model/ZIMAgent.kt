/*
 * Holds an agent's identifier and display name as an immutable value.
 */
package zim.model

data class ZIMAgent(
    val id: String,
    val name: String,
)
