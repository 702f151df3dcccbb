/*
 * Serializable record tying a channel ID and attachment type to a size and a supported string.
 */
package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zoho.im.core.domain.model.ZIMAttachFormatEntity")
data class AttachFormatEntity(
    val channelName: IntegrationServiceId,
    val type: AttachmentType,
    val size: Long,
    val supported: String
) {
    /**
     * Uses the ZIM-prefixed name from the serial name, not the class name.
     */
    override fun toString(): String =
        "ZIMAttachFormatEntity(channelName=$channelName, type=$type, size=$size, supported=$supported)"
}
