package app.db

import app.database.Cursor

// Reads one row and hands its columns to the creator; a null in a required column throws.
private class BotCursorMapper<T : Any>(
    private val creator: (String, String, String, Long, String, String, String?, String, String?, String, String) -> T,
) : (Cursor) -> T {
    /**
     * Columns 6 and 8 may be null and pass through unchanged; a null in any other column throws.
     */
    override fun invoke(cursor: Cursor): T = creator(
        cursor.getString(0)!!,
        cursor.getString(1)!!,
        cursor.getString(2)!!,
        cursor.getLong(3)!!,
        cursor.getString(4)!!,
        cursor.getString(5)!!,
        cursor.getString(6),
        cursor.getString(7)!!,
        cursor.getString(8),
        cursor.getString(9)!!,
        cursor.getString(10)!!,
    )
}
