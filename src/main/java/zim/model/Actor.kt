/*
 * Holds an immutable, serializable actor record in which only id is required; every other field
 * defaults to null or an UNKNOWN enum value, so input with those fields absent still decodes.
 */
package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name, not the Kotlin class name, identifies this type in serialized form, so
 * renaming or moving the class leaves that form unchanged.
 */
@Serializable
@SerialName("com.zoho.im.core.domain.model.ZIMActor")
data class Actor(
    val id: String,
    val extId: String? = null,
    val name: String? = null,
    val email: String? = null,
    val photoURL: String? = null,
    val type: ParticipantType = ParticipantType.UNKNOWN,
    val phone: String? = null,
    val status: String? = null,
    val extIdType: IdentifierType = IdentifierType.UNKNOWN,
    val service: String? = null,
    val contactId: String? = null,
    val channelType: String? = null
) {
    /**
     * The text omits contactId and channelType, so two actors differing only in those print alike
     * while the generated equals still tells them apart.
     */
    override fun toString(): String =
        "ZIMActor(id=$id, extId=$extId, name=$name, email=$email, photoURL=$photoURL, type=$type, phone=$phone, status=$status, extIdType=$extIdType, service=$service)"
}
