/*
 * Holds a canned button's message text, optional action and button kind, serialized under a fixed
 * qualified name.
 */
package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zoho.im.core.domain.model.ZIMCannedButton")
data class CannedButton(
	val message: String,
	val action: String?,
	val type: CannedButtonType
)
