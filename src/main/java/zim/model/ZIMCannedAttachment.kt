/*
 * Serializable attachment record whose string fields all default to null, so input may omit any.
 */
package zim.model

import kotlinx.serialization.Serializable

@Serializable
data class ZIMCannedAttachment(
    val id: String? = null,
    val name: String?= null,
    val type: String?= null,
    val size: String?= null,
    val url: String?= null,
    val uuid: String?= null
) {
    companion object
}
