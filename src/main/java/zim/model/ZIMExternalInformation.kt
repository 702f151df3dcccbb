/*
 * Serializable wrapper for one notification type; action defaults to UN_IDENTIFIED when left out
 * at construction or missing from decoded input.
 */
package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zoho.im.core.domain.model.ZIMExternalInformation")
data class ZIMExternalInformation(val action: NotificationType = NotificationType.UN_IDENTIFIED) {
    val actionRef:NotificationType
        get() = action

    companion object
}
