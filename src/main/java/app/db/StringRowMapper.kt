/*
 * Passes column 0 to the mapper without a null check, so a null reaches it unchanged.
 */
package app.db

import app.database.Cursor

class StringRowMapper<R : Any>(
    private val mapper: (String?) -> R,
) : (Cursor) -> R {
    override fun invoke(cursor: Cursor): R = mapper(cursor.getString(0))
}
