package app.db

import kotlin.jvm.internal.Lambda
import app.database.g_2

/**
 * Binds the four values to positions 1–4 in constructor order.
 */
internal class QuadStringBinder(private val first: String, private val second: String, private val third: String, private val fourth: String) : Lambda<Unit>(1), Function1<g_2, Unit> {
    override fun invoke(binder: g_2) {
        binder.z(1, first)
        binder.z(2, second)
        binder.z(3, third)
        binder.z(4, fourth)
    }
}
