/*
 * Serializable enum of action types; each constant carries a value string identical to its name.
 */
package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zoho.im.core.domain.model.ZIMActionType")
public enum class ZimActionType(public val value: String) {
    TRANSFER("TRANSFER"),
    REDIRECT_URL("REDIRECT_URL"),
    UNKNOWN("UNKNOWN");
}
