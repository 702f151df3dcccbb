package app.db

import app.database.g_2

class IdStatementBinder(
    private val id: Long,
    private val name: String
) : (g_2) -> Unit {
    /**
     * Position 1 takes the numeric id and position 2 the name.
     */
    override fun invoke(binder: g_2) {
        binder.f(1, id)
        binder.z(2, name)
    }
}
