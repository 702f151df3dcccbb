package app.db

import app.database.ParameterBinder

/**
 * Supplies the 23 values of one message row in constructor order, at positions 1 to 23.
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
     * Positions 8 and 20 take the two Long fields through f. Every other position goes through z,
     * including the nullable extras.
     */
    override fun invoke(binder: ParameterBinder) {
        binder.z(1, id)
        binder.z(2, sessionId)
        binder.z(3, displayMessage)
        binder.z(4, createdTime)
        binder.z(5, statusUpdatedTime)
        binder.z(6, actor)
        binder.z(7, direction)
        binder.f(8, length)
        binder.z(9, extra1)
        binder.z(10, extra2)
        binder.z(11, extra3)
        binder.z(12, contentType)
        binder.z(13, status)
        binder.z(14, extra4)
        binder.z(15, extra5)
        binder.z(16, extra6)
        binder.z(17, extra7)
        binder.z(18, extra8)
        // Here extra9 is non-null and comes before timestamp.
        binder.z(19, extra9)
        binder.f(20, timestamp)
        binder.z(21, type)
        binder.z(22, kind)
        binder.z(23, extra10)
    }
}
