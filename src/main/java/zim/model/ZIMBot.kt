/*
 * Serializable data record for a bot: identity, service, active flag, creation details, kind, and
 * optional channels, account and logo.
 */
package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name fixes the type identifier written when encoding, independent of this class's
 * package.
 */
@Serializable
@SerialName("com.zoho.im.core.domain.model.ZIMBot")
data class ZIMBot(
    val id: String,
    val botService: BotService,
    val name: String,
    val isActive: Boolean,
    val createdTime: String,
    val associatedChannels: List<String>?,
    val accountName: String?,
    val uuid: String,
    val logoURL: String?,
    val createdBy: String,
    val kind: String,
)
