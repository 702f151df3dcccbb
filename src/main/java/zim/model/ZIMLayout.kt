/*
 * Serializable layout: rows must be present in input, while type and meta default to null when
 * absent.
 */
package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zoho.im.core.domain.model.ZIMLayout")
public data class ZIMLayout(
    val type: String? = null,
    val rows: Array<ZIMLayoutRow>,
    val meta: Array<LayoutMeta>? = null,
)
