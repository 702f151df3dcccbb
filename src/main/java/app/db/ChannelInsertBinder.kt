package app.db

import app.database.g_2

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
) : (g_2) -> Unit  {
    /**
     * Value n goes to index n, starting at 1. Values 4, 5, 8, 10, 13 and 15 are Long and go
     * through f. The rest go through z, and value6 is the only nullable one.
     */
    override fun invoke(statement: g_2) {
        statement.z(1, value1)
        statement.z(2, value2)
        statement.z(3, value3)
        statement.f(4, value4)
        statement.f(5, value5)
        statement.z(6, value6)
        statement.z(7, value7)
        statement.f(8, value8)
        statement.z(9, value9)
        statement.f(10, value10)
        statement.z(11, value11)
        statement.z(12, value12)
        statement.f(13, value13)
        statement.z(14, value14)
        statement.f(15, value15)
    }
}
