/*
 * Binds the stored key to parameter position 1 when invoked.
 */
package app.db

import app.database.ParameterBinder

class KeyBinder(
    private val key: String
) : (ParameterBinder) -> Unit {

    override fun invoke(binder: ParameterBinder) {
        binder.bindString(1, key)
    }
}
