/*
 * Holds a canned header's optional message, its HeaderType and an optional attachment, which
 * callers read only through the getters because all three properties are private.
 */
package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zoho.im.core.domain.model.ZIMCannedHeader")
data class CannedHeader(
    private val message: String?,
    private val type: HeaderType,
    private val attachment: ZIMCannedAttachment?,
) {
    fun getAttachmentValue(): ZIMCannedAttachment? = attachment

    fun getMessageText(): String? = message

    fun getTypeValue(): HeaderType = type

    /**
     * Overriding toString makes the text start with ZIMCannedHeader instead of the data class
     * name.
     */
    override fun toString(): String = "ZIMCannedHeader(message=$message, type=$type, attachment=$attachment)"
}
