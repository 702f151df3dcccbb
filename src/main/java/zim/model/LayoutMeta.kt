package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * ZIM layout metadata
 *
 * @property type Type of the layout
 * @property data Array of metadata describing the layout
 */
@Serializable
@SerialName("com.zoho.im.core.domain.model.ZIMLayoutMeta")
data class LayoutMeta(
    /** Type of the layout */
    val type: String,

    /** Array of metadata describing the layout */
    val data: Array<ZIMMetaData>? = null
)
