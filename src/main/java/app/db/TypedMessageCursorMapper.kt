/*
 * Turns a twenty-three-column row into a T by reading each column by index and passing the values
 * to the creator in the same order, so the creator alone decides the result type. The column order
 * of the query that feeds the cursor is part of this class's contract.
 */
package app.db

import app.database.Cursor

// Reads one row and hands its columns to the creator; a null in a required column throws.
private class TypedMessageCursorMapper<T : Any>(
    private val creator: (
        String,
        String,
        String,
        String,
        String,
        String,
        String,
        Long,
        String?,
        String?,
        String?,
        String,
        String,
        String?,
        String?,
        String?,
        String?,
        String?,
        Long,
        String,
        String,
        String?,
        String?
    ) -> T,
) : (Cursor) -> T {
    /**
     * Example: a row whose column 9 is null still maps, but a null in column 7 or 18 throws at the
     * !! before the creator runs, so no partial object is built.
     */
    override fun invoke(cursor: Cursor): T = creator(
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
        cursor.getString(22),
    )
}
