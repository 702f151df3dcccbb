package app.db

import app.database.ParameterBinder

// Binds the captured values to parameters 1 and 2 of a statement.
private class LongStringBinder(
    private val first: Long,
    private val second: String?,
) : (ParameterBinder) -> Unit {
    /**
     * Parameter 1 takes a number and parameter 2 a nullable string.
     */
    override fun invoke(statement: ParameterBinder) {
        statement.bindLong(1, first)
        statement.bindString(2, second)
    }
}
