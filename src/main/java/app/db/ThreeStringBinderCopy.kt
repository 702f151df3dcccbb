package app.db

import app.database.ParameterBinder

/**
 * ThreeStringBinder — binds three String parameters to a statement.
 */
class ThreeStringBinderCopy(val p1: String, val p2: String, val p3: String) : (ParameterBinder) -> Unit {
    /**
     * Indices are 1-based and follow placeholder order: p1, p2, then p3.
     */
    override fun invoke(binder: ParameterBinder) {
        binder.bindString(1, p1)
        binder.bindString(2, p2)
        binder.bindString(3, p3)
    }
}
