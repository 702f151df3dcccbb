/*
 * Binds eleven values to one-based statement parameters from id through owner, with indexValue as
 * a Long at position 4 and every other value as a string.
 */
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
     * Every field is non-null, so values such as location, layout or owner cannot be bound as null
     * through this binder.
     */
    override fun invoke(binder: ParameterBinder) {
        binder.bindString(1, id)
        binder.bindString(2, sessionId)
        binder.bindString(3, actor)
        binder.bindLong(4, indexValue)
        binder.bindString(5, location)
        binder.bindString(6, layout)
        binder.bindString(7, read)
        binder.bindString(8, externalInfo)
        binder.bindString(9, action)
        binder.bindString(10, info)
        binder.bindString(11, owner)
    }
}
