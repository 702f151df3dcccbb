/*
 * Fills a statement's placeholders with two copies of channelId, boolean flags stored as 1 or 0,
 * and two variable-length string lists. The actor and direction flags are each bound twice.
 */
package app.db

import kotlin.jvm.internal.Lambda
import app.database.ParameterBinder

internal class ChannelMembersBinder(
    private val channelId: String,
    private val actor: Boolean,
    private val contactName: Collection<String>,
    private val direction: Boolean,
    private val kind: Collection<String>
) : Lambda<Unit>(1), Function1<ParameterBinder, Unit> {
    override fun invoke(binder: ParameterBinder) {
        binder.bindString(1, channelId)
        binder.bindString(2, channelId)
        binder.bindLong(3, if (actor) 1L else 0L)
        // Placeholders after each list shift by the sizes of the lists bound before them.
        contactName.forEachIndexed { index, item ->
            binder.bindString(index + 4, item)
        }
        val actorValue = if (actor) 1L else 0L
        // Example with two contact names and three kinds: channelId at 1 and 2, actor at 3, names
        // at 4–5, actor again at 6, direction at 7, kinds at 8–10 and direction again at 11.
        binder.bindLong(contactName.size + 4, actorValue)
        val directionValue = if (direction) 1L else 0L
        binder.bindLong(contactName.size + 5, directionValue)
        kind.forEachIndexed { index, item ->
            binder.bindString(index + contactName.size + 6, item)
        }
        val directionFlag = if (direction) 1L else 0L
        binder.bindLong(contactName.size + kind.size + 6, directionFlag)
    }
}
