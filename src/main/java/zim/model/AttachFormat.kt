/*
 * Serializable data record that pairs a Long size, a ZIMMediaType and a list of supported strings
 * for attachments.
 */
package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zoho.im.core.domain.model.ZIMAttachFormat")
data class ZIMAttachFormat(
    val size: Long,
    val type: ZIMMediaType,
    val supported: List<String>
)
