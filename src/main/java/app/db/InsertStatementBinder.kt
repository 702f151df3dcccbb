/*
 * Binds four values to one-based statement parameters: id, sessionId, the timestamp as a Long at
 * position 3, then kind; the statement's placeholders must follow this order.
 */
package app.db

import app.database.ParameterBinder

class InsertStatementBinder(
    private val id: String,
    private val sessionId: String,
    private val timestamp: Long,
    private val kind: String
) : (ParameterBinder) -> Unit {
    override fun invoke(binder: ParameterBinder) {
        binder.bindString(1, id)
        binder.bindString(2, sessionId)
        binder.bindLong(3, timestamp)
        binder.bindString(4, kind)
    }
}
