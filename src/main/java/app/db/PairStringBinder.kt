package app.db

import kotlin.jvm.internal.Lambda
import app.database.g_2

/**
 * Binds the two values to positions 1 and 2 in order.
 */
internal class PairStringBinder(private val first: String, private val second: String) : Lambda<Unit>(1), Function1<g_2, Unit> {
    override fun invoke(binder: g_2) {
        binder.z(1, first)
        binder.z(2, second)
    }
}
