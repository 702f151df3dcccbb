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
     * Eight positions follow the attachments table's column order, size at 3 before type at 4, and
     * none may be null.
     */
    override fun invoke(binder: ParameterBinder) {
        binder.bindString(1, id)
        binder.bindString(2, name)
        binder.bindString(3, size)
        binder.bindString(4, type)
        binder.bindString(5, createdTime)
        binder.bindString(6, url)
        binder.bindString(7, kind)
        binder.bindString(8, sessionId)
    }
}
