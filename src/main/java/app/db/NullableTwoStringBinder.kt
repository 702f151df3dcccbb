package app.db

import app.database.ParameterBinder

// Binds the captured values to parameters 1 and 2 of a statement.
private class NullableTwoStringBinder(
    private val first: String?,
    private val second: String?,
) : (ParameterBinder) -> Unit {
    /**
     * Parameter indexes start at 1, and either value may be null.
     */
    override fun invoke(statement: ParameterBinder) {
        statement.bindString(1, first)
        statement.bindString(2, second)
    }
}
