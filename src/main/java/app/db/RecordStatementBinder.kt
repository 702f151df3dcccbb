package app.db

import app.database.ParameterBinder

class RecordStatementBinder(
    private val id: String,
    private val sessionId: String,
    private val actor: String,
    private val indexValue: Long,
    private val location: String,
    private val layout: String,
    private val read: String,
    private val externalInfo: String,
    private val action: String,
    private val info: String,
    private val owner: String
) : (ParameterBinder) -> Unit {
    /**
     * Eleven positions in constructor order, all non-null; indexValue at 4 is the only numeric
     * value and uses a different call from the rest.
     */
    override fun invoke(binder: ParameterBinder) {
        binder.z(1, id)
        binder.z(2, sessionId)
        binder.z(3, actor)
        binder.f(4, indexValue)
        binder.z(5, location)
        binder.z(6, layout)
        binder.z(7, read)
        binder.z(8, externalInfo)
        binder.z(9, action)
        binder.z(10, info)
        binder.z(11, owner)
    }
}
