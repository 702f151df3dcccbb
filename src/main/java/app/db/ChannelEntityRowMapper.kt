/*
 * Reads cursor columns 0 to 18 by fixed index and passes them, in that order, to the factory
 * supplied at construction, such as ChannelEntityMapper. The cursor's columns must therefore come
 * in exactly this order.
 */
package app.db

import app.chat.model.ChannelEntity
import app.database.Cursor

class ChannelEntityRowMapper(


    private val factory: (
        String, String, String, String, String?, String?, String, String?, Long, Long,
        String, String, String, String, String, String, String?, String, String?
    ) -> ChannelEntity
) : (Cursor) -> ChannelEntity {
    override fun invoke(cursor: Cursor): ChannelEntity {
        // Column i fills parameter i+1. A NULL in any column marked !! throws NullPointerException
        // before the factory is called, while columns 4, 5, 7, 16 and 18 may be null.
        return factory.invoke(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            cursor.getString(2)!!,
            cursor.getString(3)!!,
            cursor.getString(4),
            cursor.getString(5),
            cursor.getString(6)!!,
            cursor.getString(7),
            cursor.getLong(8)!!,
            cursor.getLong(9)!!,
            cursor.getString(10)!!,
            cursor.getString(11)!!,
            cursor.getString(12)!!,
            cursor.getString(13)!!,
            cursor.getString(14)!!,
            cursor.getString(15)!!,
            cursor.getString(16),
            cursor.getString(17)!!,
            cursor.getString(18)
        )
    }
}
