/*
 * Serializable name/value pair where the name must be present but the value may be null.
 */
package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zoho.im.core.domain.model.ZIMMeta")
data class ZIMMeta(
    val name: String,
    val value: String?,
)
