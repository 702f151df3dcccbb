/*
 * Serializable action record holding a type, a subtype and a string value, with Ref getters that
 * return the same three properties.
 */
package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zoho.im.core.domain.model.ZIMAction")
data class ZIMAction(
    val type: ZimActionType,
    val subType: ZimActionSubType,
    val value: String
) {
    val typeRef: ZimActionType
        get() = type

    val subTypeRef: ZimActionSubType
        get() = subType

    val valueRef: String
        get() = value

    companion object
}
