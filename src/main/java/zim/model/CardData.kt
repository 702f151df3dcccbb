/*
 * Serializable card entry with optional action, text, layout source and value, each null when
 * omitted, and registered under the serial name given below.
 */
package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zoho.im.core.domain.model.ZIMCardData")
data class CardData (
    val action: String? = null,
    val text: String? = null,
    val source: ZIMLayoutSource? = null,
    val value: String? = null
) {
    /**
     * Prints the ZIMCardData name rather than the Kotlin class name.
     */
    override fun toString(): String =
        "ZIMCardData(action=" + action + ", text=" + text + ", source=" + source + ", value=" + value + ")"
}
