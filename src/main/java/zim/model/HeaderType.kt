/*
 * Names the kinds of content a canned header or footer can have; each value string matches its
 * constant's name.
 */
package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zoho.im.core.domain.model.ZIMCannedHeaderType")
enum class HeaderType(val value: String) {
    TEXT("TEXT"),
    IMAGE("IMAGE"),
    VIDEO("VIDEO"),
    DOCUMENT("DOCUMENT"),
    UNKNOWN("UNKNOWN")
}
