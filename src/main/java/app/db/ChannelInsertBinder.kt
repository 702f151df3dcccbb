/*
 * Holds fifteen values and binds them to statement parameters 1 to 15 in constructor order, so the
 * insert statement's placeholders must follow the same order and types.
 */
package app.db

import app.database.ParameterBinder

// FILE: ChannelInsertBinder.kt
class ChannelInsertBinder(
    private val value1: String,
    private val value2: String,
    private val value3: String,
    private val value4: Long,
    private val value5: Long,
    private val value6: String?,
    private val value7: String,
    private val value8: Long,
    private val value9: String,
    private val value10: Long,
    private val value11: String,
    private val value12: String,
    private val value13: Long,
    private val value14: String,
    private val value15: Long
) : (ParameterBinder) -> Unit  {
    /**
     * Longs go to parameters 4, 5, 8, 10, 13 and 15 and strings to the rest; value6 is the only
     * nullable field and is passed to bindString as it is.
     */
    override fun invoke(statement: ParameterBinder) {
        statement.bindString(1, value1)
        statement.bindString(2, value2)
        statement.bindString(3, value3)
        statement.bindLong(4, value4)
        statement.bindLong(5, value5)
        statement.bindString(6, value6)
        statement.bindString(7, value7)
        statement.bindLong(8, value8)
        statement.bindString(9, value9)
        statement.bindLong(10, value10)
        statement.bindString(11, value11)
        statement.bindString(12, value12)
        statement.bindLong(13, value13)
        statement.bindString(14, value14)
        statement.bindLong(15, value15)
    }
}
