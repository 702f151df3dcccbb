package app.db

import app.database.d_2

class StringRowMapper<R : Any>(
    private val mapper: (String?) -> R,
) : (d_2) -> R {
    /**
     * Only column 0 is read; a null reaches mapper unchanged.
     */
    override fun invoke(cursor: d_2): R = mapper(cursor.getString(0))
}
