/*
 * Defines the serializable set of message content kinds, each with a string value.
 */
package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zoho.im.core.domain.model.IMMessageType")
internal enum class IMMessageType(val value: String) {
    /**
     * Serialization writes each entry's name, not its value.
     */
    TEXT("TEXT"),
    HTML("HTML"),
    URL("URL")
}
