package im.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Meta information as a name and an optional value.
 *
 * @property name The label or key of the metadata.
 * @property value The associated value (can be null).
 */
@Serializable
@SerialName("com.zoho.im.sdk.core.domain.IMMeta")
data class IMMeta(
    val name: String,

    val value: String?
)
