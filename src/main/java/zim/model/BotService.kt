/*
 * Serializable bot service record, which kotlinx.serialization identifies by its declared serial
 * name rather than its Kotlin package path.
 */
package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zoho.im.core.domain.model.BotService")
data class BotService(
    val logoURL: String,
    val domain: String,
    val provider: Provider,
    val label: String,
    val kind: String,
    val id: String,
)
