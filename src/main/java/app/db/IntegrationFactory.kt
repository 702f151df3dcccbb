/*
 * Builds a Channel from fifteen positional values describing an integration. invoke forwards its
 * arguments unchanged to createIntegration, which passes them on to Channel's constructor in the
 * same order. Nulls are allowed only for authenticationUrl and sandBox.
 */
package app.db

import app.chat.model.Channel

/**
 * Its function type is exactly the factory type IntegrationRowMapper takes, so this object can be
 * passed there directly.
 */
object IntegrationFactory :
    (String, String, String, Long, Long, String, String?, Long, String?, Long, String, String, Long, String, Long) -> Channel {
    /**
     * Values reach Channel by position, not by name. Reordering that constructor's parameters
     * of equal type would swap values without a compile error.
     */
    fun createIntegration(
        id_: String,
        integrationService: String,
        name: String,
        createdAt: Long,
        updatedAt: Long,
        createdTime: String,
        authenticationUrl: String?,
        expiresAt: Long,
        sandBox: String?,
        integrationVersion: Long,
        logoURL: String,
        createdBy: String,
        ownerId: Long,
        kind: String,
        sortOrder: Long
    ) = Channel(
        id_,
        integrationService,
        name,
        createdAt,
        updatedAt,
        createdTime,
        authenticationUrl,
        expiresAt,
        sandBox,

        integrationVersion,



        logoURL,

        createdBy,

        ownerId,
        kind,
        sortOrder
    )

    /**
     * Keeps the argument order of the function type. For example, cursor column 9 read by
     * IntegrationRowMapper arrives as integrationVersion and becomes Channel's tenth constructor
     * argument.
     */
    override fun invoke(
        id_: String,
        integrationService: String,
        name: String,
        createdAt: Long,
        updatedAt: Long,
        createdTime: String,
        authenticationUrl: String?,
        expiresAt: Long,
        sandBox: String?,
        integrationVersion: Long,
        logoURL: String,
        createdBy: String,
        ownerId: Long,
        kind: String,
        sortOrder: Long
    ): Channel = createIntegration(
        id_,
        integrationService,
        name,
        createdAt,
        updatedAt,
        createdTime,
        authenticationUrl,
        expiresAt,
        sandBox,
        integrationVersion,
        logoURL,
        createdBy,
        ownerId,
        kind,
        sortOrder
    )
}
