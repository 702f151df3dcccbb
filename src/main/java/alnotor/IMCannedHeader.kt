/*
 * Holds a canned message header, made of optional text, a required media type and an optional
 * attachment, that can be serialized by both kotlinx.serialization and Java serialization.
 */
package alnotor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zoho.im.sdk.ui.alnotor.IMCannedHeader")
data class IMCannedHeader(val message : String?,val type : MediaType,val attachment: CannedAttachment?) : java.io.Serializable {
    val typeValue: MediaType get() = type
    val messageValue: String? get() = message
    val attachmentValue: CannedAttachment? get() = attachment
}
