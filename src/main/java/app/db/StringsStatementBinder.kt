package app.db

import app.database.ParameterBinder

class StringsStatementBinder(
    private val id: String,
    private val name: String,
    private val type: String,
    private val size: String,
    private val createdTime: String,
    private val url: String,
    private val kind: String,
    private val sessionId: String
) : (ParameterBinder) -> Unit {
    /**
     * Eight positions follow the constructor order, type at 3 before size at 4, and none may be
     * null.
     */
    override fun invoke(binder: ParameterBinder) {
        binder.z(1, id)
        binder.z(2, name)
        binder.z(3, type)
        binder.z(4, size)
        binder.z(5, createdTime)
        binder.z(6, url)
        binder.z(7, kind)
        binder.z(8, sessionId)
    }
}
