/*
 * Describes a channel tied to an integration service, carrying its activity, storage,
 * authorization, subscription, ownership and sandbox flags, encoded with kotlinx.serialization.
 */
package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zoho.im.core.domain.model.ZIMChannel")
data class ZIMChannel(
    val id: String,
    val integrationService: ZIMIntegrationService,
    @SerialName("name")
    val name: String,
    val isActive: Boolean,
    @SerialName("storageEnabled")
    val isStorageEnabled: Boolean,
    @SerialName("createdTime")
    val createdTime: String,
    @SerialName("authenticationURL")
    val authenticationURL: String?,
    @SerialName("authorizationPending")
    val isAuthorizationPending: Boolean,
    val accountName: String?,
    val isSubscribed: Boolean,
    @SerialName("logoURL")
    val logoURL: String,
    val createdBy: String,
    val isOwner: Boolean,
    val kind: String,
    val isSandBox: Boolean
)
