/*
 * Describes a media item whose source is required, while action, text and value default to null
 * and may be absent from input.
 */
package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zoho.im.core.domain.model.ZIMMediaData")
data class MediaData(
	val action: ButtonAction? = null,
	val text: String? = null,
	val source: String,
	val value: String? = null
)
