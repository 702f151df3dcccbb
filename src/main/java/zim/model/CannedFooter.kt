/*
 * Holds a canned footer's optional message and its HeaderType, which callers read only through the
 * getters because both properties are private.
 */
package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name below, not the Kotlin class name, identifies this type in serialized data.
 */
@Serializable
@SerialName("com.zoho.im.core.domain.model.ZIMCannedFooter")
data class CannedFooter(
    private val message: String?,
    private val type: HeaderType
){
    fun getMessageText(): String? = message

    fun getTypeValue(): HeaderType = type

    override fun toString(): String = "ZIMCannedFooter(message=$message, type=$type)"
}
