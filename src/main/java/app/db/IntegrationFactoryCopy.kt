/*
 * Turns fifteen column values into a Channel, forwarding each argument unchanged to the
 * constructor in the same position, so it can serve as a creator function.
 */
package app.db

import app.chat.model.Channel

private object IntegrationFactoryCopy : (
    String,
    String,
    String,
    Long,
    Long,
    String,
    String?,
    Long,
    String?,
    Long,
    String,
    String,
    Long,
    String,
    Long
) -> Channel {

    /**
     * Only accountName and nameOverride may be null; with six Long and many String parameters side
     * by side, a reordering here would still compile but mix up fields.
     */
    override fun invoke(
        id: String,
        integrationService: String,
        name: String,
        expiresAt: Long,
        updatedAt: Long,
        createdTime: String,
        accountName: String?,
        lastSyncedAt: Long,
        nameOverride: String?,
        syncVersion: Long,
        logoURL: String,
        createdBy: String,
        revision: Long,
        kind: String,
        sequence: Long,
    ): Channel = Channel(
        id,
        integrationService,
        name,
        expiresAt,
        updatedAt,
        createdTime,
        accountName,
        lastSyncedAt,
        nameOverride,
        syncVersion,
        logoURL,
        createdBy,
        revision,
        kind,
        sequence,
    )
}
