/*
 * Serializable record pairing a language with a message and its display form; template items may
 * be omitted when decoding, since they default to null.
 */
package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zoho.im.core.domain.model.ZIMTranslation")
data class ZIMTranslation(
    val language: String,
    val message: String,
    val displayMessage: String,
    val templateItems: CannedTemplateItems? = null,
)
