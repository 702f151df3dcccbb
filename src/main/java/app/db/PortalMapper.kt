/*
 * Builds an Organization from twelve values through a typed create, or through a twelve-argument
 * invoke. Its signature matches the factory IntegrationCursorMapper expects, so it can be passed
 * there directly.
 */
package app.db

import app.chat.model.Organization

object PortalMapper :
    (Long, String, String, String, String, String, String, String, Long, String?, Long, Long) -> Organization {
    fun create(
        portalId: Long,
        portalName: String,
        createdByZuId: String,
        kind: String,
        name: String,
        createdTime: String,
        createdByService: String,
        id: String,
        isPrivate: Long,
        description: String?,
        sortOrder: Long,
        version: Long
    ): Organization {
        return Organization(
            portalId, portalName, createdByZuId, kind, name,
            createdTime, createdByService, id, isPrivate, description,
            sortOrder, version
        )
    }

    /**
     * p1 to p12 forward in order to create; p10, the description, is the only nullable slot, so a
     * row may leave it null.
     */
    override fun invoke(
        p1: Long,
        p2: String,
        p3: String,
        p4: String,
        p5: String,
        p6: String,
        p7: String,
        p8: String,
        p9: Long,
        p10: String?,
        p11: Long,
        p12: Long
    ): Organization = create(
        p1, p2, p3, p4, p5,
        p6, p7, p8, p9, p10,
        p11, p12
    )
}
