/*
 * Binds a single id string to statement parameter 1.
 */
package app.db

import app.database.ParameterBinder

class IdBinder(
    private val id: String
) : (ParameterBinder) -> Unit {
    override fun invoke(statement: ParameterBinder) {
        statement.bindString(1, id)
    }
}
