package app.db

import app.database.g_2

class InsertStatementBinder(
    private val id: String,
    private val sessionId: String,
    private val timestamp: Long,
    private val kind: String
) : (g_2) -> Unit {
    /**
     * Positions start at 1 and follow the constructor order: id, sessionId, timestamp, kind.
     */
    override fun invoke(binder: g_2) {
        binder.z(1, id)
        binder.z(2, sessionId)
        binder.f(3, timestamp)
        binder.z(4, kind)
    }
}
