package app.db

import app.database.Cursor

// Reads one row and hands its columns to the creator; a null in a required column throws.
private class ChannelRowCursorMapper<T : Any>(
    private val creator: (String, String, Long, String) -> T,
) : (Cursor) -> T {
    /**
     * Column 2 is read as a number; columns 0, 1 and 3 are read as text.
     */
    override fun invoke(cursor: Cursor): T = creator(
        cursor.getString(0)!!,
        cursor.getString(1)!!,
        cursor.getLong(2)!!,
        cursor.getString(3)!!,
    )
}
