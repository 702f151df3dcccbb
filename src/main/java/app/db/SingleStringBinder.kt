/*
 * Binds its single string value to parameter position 1 when invoked.
 */
package app.db

import app.database.ParameterBinder

class SingleStringBinder(
    private val value: String
) : (ParameterBinder) -> Unit {
    override fun invoke(binder: ParameterBinder) {
        binder.bindString(1, value)
    }
}
