/*
 * Lists two message actions, each with a lowercase value string.
 */
package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zoho.im.core.domain.model.ZIMMessageAction")
enum class MessageAction(val value: String) {
    REDIRECT("redirect"),
    PREVIEW("preview")

}
