package app.db

import app.database.ParameterBinder

class InsertStatementBinder(
    private val id: String,
    private val sessionId: String,
    private val timestamp: Long,
    private val kind: String
) : (ParameterBinder) -> Unit {
    /**
     * Positions start at 1 and follow the constructor order: id, sessionId, timestamp, kind.
     */
    override fun invoke(binder: ParameterBinder) {
        binder.z(1, id)
        binder.z(2, sessionId)
        binder.f(3, timestamp)
        binder.z(4, kind)
    }
}
