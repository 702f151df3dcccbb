package app.db

import app.database.ParameterBinder

// Binds the captured values to parameters 1 to 3 of a statement.
private class ThreeStringBinder(
    private val first: String?,
    private val second: String?,
    private val third: String?,
) : (ParameterBinder) -> Unit {
    /**
     * Parameter indexes start at 1; a null value is handed to bindString unchanged.
     */
    override fun invoke(statement: ParameterBinder) {
        statement.bindString(1, first)
        statement.bindString(2, second)
        statement.bindString(3, third)
    }
}
