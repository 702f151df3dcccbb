/*
 * Holds a coordinate pair as strings, so nothing here parses or range-checks the values.
 */
package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zoho.im.core.domain.model.ZIMLocation")
data class ZIMLocation(
	val latitude: String,
	val longitude: String
)
