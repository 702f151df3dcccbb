package app.db

import app.database.ParameterBinder

/**
 * TwoStringBinder — binds two String parameters to a statement.
 */
class TwoStringBinderCopy(val p1: String, val p2: String) : (ParameterBinder) -> Unit {
    /**
     * Parameter indices are 1-based, so p1 binds to the first placeholder and p2 to the second.
     */
    override fun invoke(binder: ParameterBinder) {
        binder.bindString(1, p1)
        binder.bindString(2, p2)
    }
}
