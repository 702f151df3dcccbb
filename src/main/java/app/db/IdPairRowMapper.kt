/*
 * Reads columns 0 and 1 as non-null strings and combines them into R; a null in either throws
 * NullPointerException.
 */
package app.db

import app.database.Cursor

class IdPairRowMapper<R : Any>(
    private val combine: (String, String) -> R
) : (Cursor) -> R {
    override fun invoke(cursor: Cursor): R {
        val id   = cursor.getString(0)!!
        val uuid = cursor.getString(1)!!
        return combine(id, uuid)
    }
}
