/*
 * Binds two strings to placeholders 1 and 2 in constructor order, so swapping the arguments swaps
 * the placeholders.
 */
package app.db

import kotlin.jvm.internal.Lambda
import app.database.ParameterBinder

internal class PairStringBinder(private val first: String, private val second: String) : Lambda<Unit>(1), Function1<ParameterBinder, Unit> {
    override fun invoke(binder: ParameterBinder) {
        binder.bindString(1, first)
        binder.bindString(2, second)
    }
}
