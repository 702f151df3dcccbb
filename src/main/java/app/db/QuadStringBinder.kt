/*
 * Binds four strings to placeholders 1 through 4 in constructor order, for a statement whose first
 * four parameters are strings in that same order.
 */
package app.db

import kotlin.jvm.internal.Lambda
import app.database.ParameterBinder

internal class QuadStringBinder(private val first: String, private val second: String, private val third: String, private val fourth: String) : Lambda<Unit>(1), Function1<ParameterBinder, Unit> {
    override fun invoke(binder: ParameterBinder) {
        binder.bindString(1, first)
        binder.bindString(2, second)
        binder.bindString(3, third)
        binder.bindString(4, fourth)
    }
}
