package app.db

import app.database.d_2

class IdPairRowMapper<R : Any>(
    private val combine: (String, String) -> R
) : (d_2) -> R {
    /**
     * Both columns must be non-null; a null throws NullPointerException.
     */
    override fun invoke(cursor: d_2): R {
        val id   = cursor.getString(0)!!
        val uuid = cursor.getString(1)!!
        return combine(id, uuid)
    }
}
