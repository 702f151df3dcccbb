/*
 * Lists the kinds a canned button can be, including an UNKNOWN fallback.
 */
package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zoho.im.core.domain.model.ZIMCannedButtonType")
enum class CannedButtonType(val serialName: String) {
	QUICK_REPLY("QUICK_REPLY"),
	URL("URL"),
	PHONE_NUMBER("PHONE_NUMBER"),
	UNKNOWN("UNKNOWN")
}
