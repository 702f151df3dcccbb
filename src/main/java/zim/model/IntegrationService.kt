/*
 * Serializable record describing an integration service through its logo, alias, domain, provider,
 * label, identifier and kind.
 */
package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Input that has no id field decodes to IntegrationServiceId.UNKNOWN, and every other property
 * must be present.
 */
@Serializable
@SerialName("integrationService")
data class ZIMIntegrationService(
    val logoURL: String,
    val channelAlias: String,
    val domain: String,
    val provider: ZIMProvider,
    val label: String,
    val id: IntegrationServiceId = IntegrationServiceId.UNKNOWN,
    val kind: String
)
