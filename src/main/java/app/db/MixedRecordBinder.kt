package app.db

import app.database.ParameterBinder

/**
 * Unlike RecordBinder, id is a Long here and only 12 positions are filled.
 */
class MixedRecordBinder(
    private val id: Long,
    private val sessionId: String,
    private val displayMessage: String,
    private val createdTime: String,
    private val statusUpdatedTime: String,
    private val actor: String,
    private val direction: String,
    private val contentType: String,
    private val length: Long,
    private val status: String,
    private val timestamp: Long,
    private val sortOrder: Long
) : (ParameterBinder) -> Unit {
    /**
     * Positions 1, 9, 11 and 12 take Long values through f. The rest go through z, and all are
     * non-null.
     */
    override fun invoke(binder: ParameterBinder) {
        binder.f(1, id)
        binder.z(2, sessionId)
        binder.z(3, displayMessage)
        binder.z(4, createdTime)
        binder.z(5, statusUpdatedTime)
        binder.z(6, actor)
        binder.z(7, direction)
        binder.z(8, contentType)
        binder.f(9, length)
        binder.z(10, status)
        binder.f(11, timestamp)
        binder.f(12, sortOrder)
    }
}
