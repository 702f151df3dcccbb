/*
 * Describes a serializable target whose only required field is type; every other field defaults to
 * null, so decoding accepts input that omits them.
 */
package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zoho.im.core.domain.model.ZIMTarget")
data class ZIMTarget(
    val id: String? = null,
    val type: String,
    val deskActorId: String? = null,
    val name: String? = null,
    val email: String? = null,
    val photoURL: String? = null,
    val isReplyAllowed: Boolean? = null,
)
