/*
 * Holds the 23 values of one record and binds them, in constructor order, to statement positions 1
 * to 23 each time it is invoked with a ParameterBinder. Each position is bound exactly once.
 */
package app.db

import app.database.ParameterBinder

/**
 * Field order is binding order. For example, length is the eighth field and is bound at position
 * 8, and timestamp is the twentieth. extra9 is the only extra declared non-null.
 */
class RecordBinder(
    private val id: String,
    private val sessionId: String,
    private val displayMessage: String,
    private val createdTime: String,
    private val statusUpdatedTime: String,
    private val actor: String,
    private val direction: String,
    private val length: Long,
    private val extra1: String?,
    private val extra2: String?,
    private val extra3: String?,
    private val contentType: String,
    private val status: String,
    private val extra4: String?,
    private val extra5: String?,
    private val extra6: String?,
    private val extra7: String?,
    private val extra8: String?,
    private val extra9: String,
    private val timestamp: Long,
    private val type: String,
    private val kind: String,

    private val extra10: String?
) : (ParameterBinder) -> Unit {
    /**
     * Positions 8 and 20 take the two Long fields through bindLong. Every other position goes through bindString,
     * including the nullable extras.
     */
    override fun invoke(binder: ParameterBinder) {
        binder.bindString(1, id)
        binder.bindString(2, sessionId)
        binder.bindString(3, displayMessage)
        binder.bindString(4, createdTime)
        binder.bindString(5, statusUpdatedTime)
        binder.bindString(6, actor)
        binder.bindString(7, direction)
        binder.bindLong(8, length)
        // Passing a String? here compiles only because bindString accepts a nullable value. What a
        // null becomes in the statement is up to the binder.
        binder.bindString(9, extra1)
        binder.bindString(10, extra2)
        binder.bindString(11, extra3)
        binder.bindString(12, contentType)
        binder.bindString(13, status)
        binder.bindString(14, extra4)
        binder.bindString(15, extra5)
        binder.bindString(16, extra6)
        binder.bindString(17, extra7)
        binder.bindString(18, extra8)
        binder.bindString(19, extra9)
        binder.bindLong(20, timestamp)
        binder.bindString(21, type)
        binder.bindString(22, kind)
        // The last binding is position 23, one per field. A statement with a different placeholder
        // count will not line up with these positions.
        binder.bindString(23, extra10)
    }
}
