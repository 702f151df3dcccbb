/*
 * Turns a stored Channel row back into a ZIMChannel. It decodes the integration service JSON and
 * turns each integer flag column into a Boolean.
 */
package api2

import app.chat.model.Channel
import zim.model.ZIMIntegrationService as IntegrationService
import zim.model.ZIMChannel
import zim.repository.ImDbConfig

fun Channel.toChannel(): ZIMChannel = ZIMChannel(
    id = id,
    integrationService = ImDbConfig.getDefaultStore()
        .decodeFromString(IntegrationService.serializer(), integrationService),
    name = name,
    isActive = active == 1L,
    isStorageEnabled = storageEnabled == 1L,
    createdTime = createdTime,
    authenticationURL = authenticationUrl,
    isAuthorizationPending = authorizationPending == 1L,
    accountName = accountName,
    isSubscribed = subscribed == 1L,
    logoURL = logoURL,
    createdBy = createdBy,
    isOwner = owner == 1L,
    kind = kind,
    isSandBox = sandBox == 1L
)
