package app.bots

import app.chat.model.Bots
import zim.model.BotService
import zim.model.ZIMBot
import zim.repository.ImDbConfig

/**
 * Only a stored 1 maps to active. Channels are split on spaces with blanks dropped, so " a  b "
 * gives [a, b].
 */
fun Bots.toModel() = ZIMBot(
    idValue = id,
    botServiceValue = ImDbConfig.DEFAULT_STORE.decodeFromString(
        BotService.serializer(),
        botServiceValue
    ),
    nameValue = name,
    isActiveValue = isActiveValue == 1L,
    createdTimeValue = createdTimeValue,
    associatedChannelsValue = associatedChannelsValue.trim()
        .splitToSequence(' ')
        .filter { it.isNotEmpty() }.toList(),
    accountNameValue = accountNameValue,
    uuidValue = uuid,
    logoURLValue = logoUrlValue,
    createdBy = createdByValue,
    kind = kind
)
