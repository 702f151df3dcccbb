/*
 * Serializable wrapper around an optional ZIMLayout, where input that has no layout field decodes
 * to null.
 */
package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zoho.im.core.domain.model.ZIMTemplateLayout")
data class ZIMTemplateLayout(
    val layout: ZIMLayout? = null
)
