/*
 * Lists four media kinds whose value strings match their names; unlike HeaderType, it has no TEXT
 * or UNKNOWN entry.
 */
package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zoho.im.core.domain.model.ZIMMediaType")
enum class ZIMMediaType(val value: String) {
    IMAGE("IMAGE"),
    AUDIO("AUDIO"),
    VIDEO("VIDEO"),
    DOCUMENT("DOCUMENT")
}
