/*
 * Serializable holder for one HTML source string.
 */
package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zoho.im.core.domain.model.ZIMHtmlData")
data class ZimHtmlData(
    val source: String
) {
    /**
     * Labels the output ZIMHtmlData rather than the Kotlin class name.
     */
    override fun toString(): String {
        return "ZIMHtmlData(source=$source)"
    }
}
