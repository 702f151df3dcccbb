/*
 * Adapts a cursor row to a caller-supplied 23-argument function, so a query result can become any
 * type T. Each column is read by fixed position, so the function's parameter order must match the
 * query's select order.
 */
package app.db

import app.database.Cursor

/**
 * ArrayCursorMapper — maps the 23 columns of a cursor row through [transform].
 */
class ArrayCursorMapper<out T : Any>(
    val transform: (
        String, String, String, String, String, String, String, Long, String?, String?, String?, String, String,
        String?, String?, String?, String?, String?, Long, String, String, String?, String?
    ) -> T
) : (Cursor) -> T {
    /**
     * Columns 7 and 18 are read as Long and the rest as String. A null in any column read with !!
     * throws NullPointerException.
     */
    override fun invoke(cursor: Cursor): T = transform(
        cursor.getString(0)!!,
        cursor.getString(1)!!,
        cursor.getString(2)!!,
        cursor.getString(3)!!,
        cursor.getString(4)!!,
        cursor.getString(5)!!,
        cursor.getString(6)!!,
        cursor.getLong(7)!!,
        cursor.getString(8),
        cursor.getString(9),
        cursor.getString(10),
        cursor.getString(11)!!,
        cursor.getString(12)!!,
        cursor.getString(13),
        cursor.getString(14),
        cursor.getString(15),
        cursor.getString(16),
        cursor.getString(17),
        cursor.getLong(18)!!,
        cursor.getString(19)!!,
        cursor.getString(20)!!,
        cursor.getString(21),
        cursor.getString(22)
    )
}
