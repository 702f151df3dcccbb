/*
 * Turns a stored Bots row into a ZIMBot. It decodes the service string, reads the 1L flag as true,
 * and splits the channels on spaces with empty pieces dropped, so "  a  b " gives [a, b].
 */
package app.bots

import app.chat.model.Bots
import zim.model.BotService
import zim.model.ZIMBot
import zim.repository.ImDbConfig

fun Bots.toModel() = ZIMBot(
    id = id,
    botService = ImDbConfig.DEFAULT_STORE.decodeFromString(
        BotService.serializer(),
        botService
    ),
    name = name,
    isActive = isActive == 1L,
    createdTime = createdTime,
    associatedChannels = associatedChannels.trim()
        .splitToSequence(' ')
        .filter { it.isNotEmpty() }.toList(),
    accountName = accountName,
    uuid = uuid,
    logoURL = logoUrl,
    createdBy = createdBy,
    kind = kind
)
