/*
 * Serializable enum of action subtypes; each constant's value string is identical to its own name.
 */
package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zoho.im.core.domain.model.ZIMActionSubType")
public enum class ZimActionSubType(public val value: String) {
    CONNECTION_AUTHENTICATE("CONNECTION_AUTHENTICATE"),
    AGENT("AGENT"),
    UNKNOWN("UNKNOWN");
}
