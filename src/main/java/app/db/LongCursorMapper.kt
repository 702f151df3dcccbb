package app.db

import app.database.Cursor

/**
 * LongCursorMapper — reads the first column of a cursor row as a Long and passes it to [transform].
 */
class LongCursorMapper<out T : Any>(val transform: (Long?) -> T) : (Cursor) -> T {
    /**
     * Only column 0 is read, and its value may be null when handed to transform.
     */
    override fun invoke(cursor: Cursor): T = transform(cursor.getLong(0))
}
