/*
 * Turns one cursor row into a Channel by reading columns 0 to 14 by fixed index and calling the
 * supplied factory, for example IntegrationFactory.
 */
package app.db

import app.chat.model.Channel
import app.database.Cursor

class IntegrationRowMapper(
    private val factory: (
        String, String, String, Long, Long, String, String?, Long, String?, Long, String, String, Long, String, Long
    ) -> Channel
) : (Cursor) -> Channel {
    override fun invoke(cursor: Cursor): Channel {
        // Columns 3, 4, 7, 9, 12 and 14 are read as Long. Every column except 6 and 8 uses !!, so
        // a NULL in any of them throws NullPointerException.
        return factory.invoke(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            cursor.getString(2)!!,
            cursor.getLong(3)!!,
            cursor.getLong(4)!!,
            cursor.getString(5)!!,
            cursor.getString(6),
            cursor.getLong(7)!!,
            cursor.getString(8),
            cursor.getLong(9)!!,
            cursor.getString(10)!!,
            cursor.getString(11)!!,
            cursor.getLong(12)!!,
            cursor.getString(13)!!,
            cursor.getLong(14)!!,
        )
    }
}
