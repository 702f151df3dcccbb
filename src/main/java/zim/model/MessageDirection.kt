/*
 * Serializable enum for message direction, encoded under a fixed serial name as in or out.
 */
package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zoho.im.core.domain.model.ZIMMessageDirection")
enum class MessageDirection(val label: String) {
    @SerialName("in")
    IN("in"),

    @SerialName("out")
    OUT("out");
}
