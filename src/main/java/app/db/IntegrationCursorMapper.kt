/*
 * Reads one twelve-column row and hands the values, in column order, to a factory with the same
 * signature as PortalMapper, returning whatever that factory builds.
 */
package app.db

import app.database.Cursor

class IntegrationCursorMapper(
    private val factory: (Long, String, String, String, String, String, String, String, Long, String?, Long, Long) -> Any?
) : (Cursor) -> Any? {
    override fun invoke(cursor: Cursor): Any? {
        // Each !! turns a null column into a NullPointerException, so the whole row fails; only
        // description at index 9 may be null.
        val portalId = cursor.getLong(0)!!
        val portalName = cursor.getString(1)!!
        val createdByZuId = cursor.getString(2)!!
        val kind = cursor.getString(3)!!
        val name = cursor.getString(4)!!
        val createdTime = cursor.getString(5)!!
        val createdByService = cursor.getString(6)!!
        val id = cursor.getString(7)!!
        val isPrivate = cursor.getLong(8)!!
        val description = cursor.getString(9)
        val sortOrder = cursor.getLong(10)!!
        val version = cursor.getLong(11)!!
        return factory(
            portalId, portalName, createdByZuId, kind, name,
            createdTime, createdByService, id, isPrivate, description,
            sortOrder, version
        )
    }
}
