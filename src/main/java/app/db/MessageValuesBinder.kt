/*
 * Binds nineteen message fields to placeholders 1–19 of a statement, each at a fixed position, and
 * every field is non-null. The binding order differs from the column order the message cursor
 * mappers read. Here contentType sits at 8 and the two Long values at 9 and 10, so the statement's
 * placeholders must follow this list, not the cursor's.
 */
package app.db

import kotlin.jvm.internal.Lambda
import app.database.ParameterBinder

internal class MessageValuesBinder(
    private val id: String,
    private val sessionId: String,
    private val displayMessage: String,
    private val createdTime: String,
    private val statusUpdatedTime: String,
    private val actor: String,
    private val direction: String,
    private val contentType: String,
    private val index: Long,
    private val index2: Long,
    private val status: String,
    private val type: String,
    private val kind: String,
    private val location: String,
    private val layout: String,
    private val read: String,
    private val extra1: String,
    private val extra2: String,
    private val extra3: String
) : Lambda<Unit>(1), Function1<ParameterBinder, Unit> {
    override fun invoke(binder: ParameterBinder) {
        // Placeholder positions start at 1, while cursor columns start at 0.
        binder.bindString(1, id)
        binder.bindString(2, sessionId)
        binder.bindString(3, displayMessage)
        binder.bindString(4, createdTime)
        binder.bindString(5, statusUpdatedTime)
        binder.bindString(6, actor)
        binder.bindString(7, direction)
        binder.bindString(8, contentType)
        // Only positions 9 and 10 take Long values. Every other position binds a string.
        binder.bindLong(9, index)
        binder.bindLong(10, index2)
        binder.bindString(11, status)
        binder.bindString(12, type)
        binder.bindString(13, kind)
        binder.bindString(14, location)
        binder.bindString(15, layout)
        binder.bindString(16, read)
        binder.bindString(17, extra1)
        binder.bindString(18, extra2)
        binder.bindString(19, extra3)
    }
}
