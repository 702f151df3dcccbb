/*
 * Serializable row pairing a required arrangement with its array of columns.
 */
package zim.model

import kotlinx.serialization.Serializable

@Serializable
data class ZIMLayoutRow(
    val arrangement: ZIMLayoutArrangement,
    val columns: Array<ZIMLayoutColumn>
) {
    companion object
}
