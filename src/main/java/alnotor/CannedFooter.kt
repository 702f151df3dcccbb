/*
 * Describes a canned-message footer as an optional message and a required MediaType, serializable
 * by both kotlinx.serialization and java.io.
 */
package alnotor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.io.Serializable as JavaSerializable

@Serializable
@SerialName("com.zoho.im.sdk.ui.alnotor.IMCannedFooter")
data class CannedFooter(
    val message: String?,
    val type: MediaType,
) : JavaSerializable {

    val footerMessage: String? get() = message

    override fun toString(): String {
        return "IMCannedFooter(message=$message, type=$type)"
    }
}
