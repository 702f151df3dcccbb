/*
 * Describes an organization as an immutable serializable value; every field is required when
 * decoding, and only deactivatedTime accepts null.
 */
package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name, not the Kotlin class name, identifies this type in polymorphic serialized
 * data.
 */
@Serializable
@SerialName("com.zoho.im.core.domain.model.ZIMOrganization")
data class ZIMOrganization (
    val isDefault: Boolean,
    val portalName: String,
    val createdByZuId: String,
    val kind: String,
    val name: String,
    val createdTime: String,
    val createdByService: String,
    val id: String,
    val isPrivate: Boolean,
    val deactivatedTime: String?,
    val isActive: Boolean,
    val isCurrentlyLinked: Boolean
    )
