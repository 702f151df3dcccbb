/*
 * Serializable record of one attachment: every field, including size and createdTime, is a
 * required string.
 */
package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zoho.im.core.domain.model.ZIMAttachment")
public data class ZIMAttachment(
    val id: String,
    val name: String,
    val size: String,
    val type: String,
    val createdTime: String,
    val url: String,
    val kind: String,
)
