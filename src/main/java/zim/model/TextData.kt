/*
 * Optional text and style, serializable; both default to null when omitted.
 */
package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zoho.im.core.domain.model.ZIMTextData")
data class TextData(
    val style: ZIMTextStyle? = null,
    val text: String? = null
) {
    /**
     * Reports the ZIM-prefixed name, matching the serial name.
     */
    override fun toString(): String = "ZIMTextData(style=$style, text=$text)"
}
