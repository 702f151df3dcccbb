/*
 * Binds the Long id to parameter 1 and the name string to parameter 2 of a statement; positions
 * are one-based.
 */
package app.db

import app.database.ParameterBinder

class IdStatementBinder(
    private val id: Long,
    private val name: String
) : (ParameterBinder) -> Unit {
    override fun invoke(binder: ParameterBinder) {
        binder.bindLong(1, id)
        binder.bindString(2, name)
    }
}
