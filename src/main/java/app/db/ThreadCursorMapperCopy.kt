package app.db

import app.database.Cursor

// Reads one row and hands its columns to the creator; a null in a required column throws.
private class AlnoTorCursorMapperCopy<T : Any>(
    private val creator: (
        String,
        String,
        String?,
        String?,
        String?,
        String,
        String?,
        String,
        String,
        Long?,
        String?,
        String?,
        String
    ) -> T,
) : (Cursor) -> T {
    /**
     * Reads columns 0 to 12 in order. Only 0, 1, 5, 7, 8 and 12 are required; the rest, including
     * numeric column 9, may be null.
     */
    override fun invoke(cursor: Cursor): T = creator(
        cursor.getString(0)!!,
        cursor.getString(1)!!,
        cursor.getString(2),
        cursor.getString(3),
        cursor.getString(4),
        cursor.getString(5)!!,
        cursor.getString(6),
        cursor.getString(7)!!,
        cursor.getString(8)!!,
        cursor.getLong(9),
        cursor.getString(10),
        cursor.getString(11),
        cursor.getString(12)!!,
    )
}
