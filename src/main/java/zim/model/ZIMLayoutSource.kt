/*
 * Serializable layout root holding its rows, each pairing an arrangement with columns.
 */
package zim.model

import kotlinx.serialization.Serializable

@Serializable
data class ZIMLayoutSource(
    val rows: Array<ZIMLayoutRow>
) {
    companion object
}
