/*
 * Text style enum; its entries serialize under their own constant names.
 */
package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zoho.im.core.domain.model.ZIMTextStyle")
public enum class ZIMTextStyle {
    TITLE,
    SUB_TITLE,
    DESCRIPTION
}
