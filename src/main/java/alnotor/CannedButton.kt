/*
 * Describes a canned-message button by its message, action and type, serializable by both
 * kotlinx.serialization and java.io.
 */
package alnotor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.io.Serializable as JavaSerializable

@Serializable
@SerialName("com.zoho.im.sdk.ui.alnotor.IMCannedButton")
data class CannedButton(
    val message: String?,
    val action: String?,
    val type: ButtonType = ButtonType.UNKNOWN,
) : JavaSerializable {

    val messageText: String? get() = message

    override fun toString(): String {
        return "IMCannedButton(message=$message, action=$action, type=$type)"
    }
}
