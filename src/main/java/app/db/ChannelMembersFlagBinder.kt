/*
 * Binds the same flag-and-list layout as ChannelMembersBinder but without the leading channelId
 * pair, so every position sits two lower.
 */
package app.db

import kotlin.jvm.internal.Lambda
import app.database.ParameterBinder

internal class ChannelMembersFlagBinder(
    private val actor: Boolean,
    private val contactName: Collection<String>,
    private val direction: Boolean,
    private val kind: Collection<String>
) : Lambda<Unit>(1), Function1<ParameterBinder, Unit> {
    override fun invoke(binder: ParameterBinder) {
        binder.bindLong(1, if (actor) 1L else 0L)
        // Placeholders after each list shift by the sizes of the lists bound before them.
        contactName.forEachIndexed { index, item ->
            binder.bindString(index + 2, item)
        }
        val actorValue = if (actor) 1L else 0L
        // Example with two names and three kinds: actor at 1, names at 2–3, actor at 4, direction
        // at 5, kinds at 6–8, direction at 9. With both lists empty: actor at 1 and 2, direction
        // at 3 and 4.
        binder.bindLong(contactName.size + 2, actorValue)
        val directionValue = if (direction) 1L else 0L
        binder.bindLong(contactName.size + 3, directionValue)
        kind.forEachIndexed { index, item ->
            binder.bindString(index + contactName.size + 4, item)
        }
        val directionFlag = if (direction) 1L else 0L
        binder.bindLong(contactName.size + kind.size + 4, directionFlag)
    }
}
