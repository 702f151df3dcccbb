/*
 * Binds first to parameter position 1 and second to position 2, in that order.
 */
package app.db

import app.database.ParameterBinder

class TwoStringBinder(
    private val first: String,
    private val second: String
) : (ParameterBinder) -> Unit {
    override fun invoke(binder: ParameterBinder) {
        binder.bindString(1, first)
        binder.bindString(2, second)
    }
}
