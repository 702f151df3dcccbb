package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Button data structure.
 *
 * Holds a button's text, value, action, source and labels.
 */
@Serializable
@SerialName("com.zoho.im.core.domain.model.ZIMButtonData")
data class ButtonData(
    val text: String? = null,
    val value: String? = null,
    val action: ButtonAction? = null,
    val source: String? = null,
    val labels: Map<String, String>? = null
)
