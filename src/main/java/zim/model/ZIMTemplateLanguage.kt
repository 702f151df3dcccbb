/*
 * Pairs a language code with its language name; decoding requires both fields.
 */
package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zoho.im.core.domain.model.ZIMTemplateLanguage")
data class ZIMTemplateLanguage(
    val code: String,
    val language: String,
)
