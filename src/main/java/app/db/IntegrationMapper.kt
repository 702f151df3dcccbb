/*
 * Builds a Channel from fifteen values in two ways: through create, which has named parameters, or
 * as a fifteen-argument function object that can be passed wherever a factory of that shape is
 * expected.
 */
package app.db

import app.chat.model.Channel

object IntegrationMapper :
    (String, String, String, Long, Long, String, String?, Long, String?, Long, String, String, Long, String, Long) -> Channel {
    /**
     * Each argument goes straight to the Channel constructor in the same position; only owner and
     * authenticationUrl may be null.
     */
    fun create(
        id: String,
        integrationService: String,
        name: String,
        authorizationPending: Long,
        sandBox: Long,
        createdTime: String,
        owner: String?,
        updatedTime: Long,
        authenticationUrl: String?,
        expiresAt: Long,
        logoURL: String,
        createdBy: String,
        createdByTime: Long,
        kind: String,
        version: Long
    ): Channel {
        return Channel(
            id, integrationService, name, authorizationPending, sandBox,
            createdTime, owner, updatedTime, authenticationUrl, expiresAt,
            logoURL, createdBy, createdByTime, kind, version
        )
    }

    /**
     * p1 to p15 forward one-to-one, in order, to create, so callers must supply values in create's
     * parameter order; p7 and p9 are the nullable slots.
     */
    override fun invoke(
        p1: String,
        p2: String,
        p3: String,
        p4: Long,
        p5: Long,
        p6: String,
        p7: String?,
        p8: Long,
        p9: String?,
        p10: Long,
        p11: String,
        p12: String,
        p13: Long,
        p14: String,
        p15: Long
    ): Channel = create(
        p1, p2, p3, p4, p5,
        p6, p7, p8, p9, p10,
        p11, p12, p13, p14, p15
    )
}
