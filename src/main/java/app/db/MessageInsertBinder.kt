/*
 * Binds thirteen values to statement parameters 1 to 13 in constructor order, so the target
 * statement's placeholders must follow that order.
 */
package app.db

import app.database.ParameterBinder

// FILE: MessageInsertBinder.kt
class MessageInsertBinder(
    private val value1: String,
    private val value2: String,
    private val value3: String,
    private val value4: String,
    private val value5: String,
    private val value6: String,
    private val value7: String?,
    private val value8: String,
    private val value9: String,
    private val value10: Long?,
    private val value11: String?,
    private val value12: String?,
    private val value13: String?
) : (ParameterBinder) -> Unit {
    /**
     * Only parameter 10 is bound as a long; values 7, 10, 11, 12 and 13 are nullable and handed to
     * the binder as they are.
     */
    override fun invoke(statement: ParameterBinder) {
        statement.bindString(1, value1)
        statement.bindString(2, value2)
        statement.bindString(3, value3)
        statement.bindString(4, value4)
        statement.bindString(5, value5)
        statement.bindString(6, value6)
        statement.bindString(7, value7)
        statement.bindString(8, value8)
        statement.bindString(9, value9)
        statement.bindLong(10, value10)
        statement.bindString(11, value11)
        statement.bindString(12, value12)
        statement.bindString(13, value13)
    }
}
