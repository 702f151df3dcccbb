/*
 * Turns a 15-column cursor row into a value by passing each column, by position, to a
 * caller-supplied function. The result is typed as Any, so callers must cast it.
 */
package app.db

import app.database.Cursor

/**
 * IntegrationRowReader — maps the 15 columns of a cursor row through [transform].
 */
class IntegrationRowReader(val transform: (String, String, String, Long, Long, String, String?, Long, String?, Long, String, String, Long, String, Long) -> Any) : (Cursor) -> Any {
    /**
     * Only columns 6 and 8 may be null; a null in any other column throws NullPointerException
     * through !!.
     */
    override fun invoke(cursor: Cursor): Any = transform(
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
        cursor.getLong(14)!!
    )
}
