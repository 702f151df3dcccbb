/*
 * Holds the twelve values of one record and binds them to statement positions 1 to 12 when invoked
 * with a ParameterBinder.
 */
package app.db

import app.database.ParameterBinder

/**
 * Each field's binding position equals its place in this constructor. Inserting a field in the
 * middle shifts every later position, and the statement's placeholders must shift with it.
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
     * Positions 1, 9, 11 and 12 take Long values through bindLong. The rest go through bindString, and all are
     * non-null.
     */
    override fun invoke(binder: ParameterBinder) {
        binder.bindLong(1, id)
        binder.bindString(2, sessionId)
        binder.bindString(3, displayMessage)
        binder.bindString(4, createdTime)
        binder.bindString(5, statusUpdatedTime)
        binder.bindString(6, actor)
        binder.bindString(7, direction)
        binder.bindString(8, contentType)
        binder.bindLong(9, length)
        binder.bindString(10, status)
        binder.bindLong(11, timestamp)
        binder.bindLong(12, sortOrder)
    }
}
