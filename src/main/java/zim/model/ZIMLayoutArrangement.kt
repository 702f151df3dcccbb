/*
 * Layout arrangement enum whose values serialize as lowercase "list" and "carousel", not their
 * constant names.
 */
package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zoho.im.core.domain.model.ZIMLayoutArrangement")
public enum class ZIMLayoutArrangement {
    @SerialName("list")
    LIST,
    @SerialName("carousel")
    CAROUSEL
}
