/*
 * Pairs a provider name with its domain as an immutable serializable value.
 */
package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zoho.im.core.domain.model.ZIMProvider")
data class ZIMProvider (
    val name: String,
    val domain: String
)
