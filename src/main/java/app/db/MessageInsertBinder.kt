package app.db

import app.database.g_2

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
) : (g_2) -> Unit {
    /**
     * Indexes start at 1 and value n goes to index n. value10 is the only Long and goes through f;
     * every other value, nullable or not, goes through z.
     */
    override fun invoke(statement: g_2) {
        statement.z(1, value1)
        statement.z(2, value2)
        statement.z(3, value3)
        statement.z(4, value4)
        statement.z(5, value5)
        statement.z(6, value6)
        statement.z(7, value7)
        statement.z(8, value8)
        statement.z(9, value9)
        statement.f(10, value10)
        statement.z(11, value11)
        statement.z(12, value12)
        statement.z(13, value13)
    }
}
