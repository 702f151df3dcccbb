package app.db

import app.database.d_2

/**
 * LongCursorMapper — reads the first column of a cursor row as a Long and passes it to [transform].
 */
class LongCursorMapper<out T : Any>(val transform: (Long?) -> T) : (d_2) -> T {
    /**
     * Only column 0 is read, and its value may be null when handed to transform.
     */
    override fun invoke(cursor: d_2): T = transform(cursor.getLong(0))
}
