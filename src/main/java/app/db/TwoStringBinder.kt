package app.db

import app.database.g_2

/**
 * first goes to position 1 and second to 2. Swapping arguments swaps them silently.
 */
class TwoStringBinder(
    private val first: String,
    private val second: String
) : (g_2) -> Unit {
    override fun invoke(binder: g_2) {
        binder.z(1, first)
        binder.z(2, second)
    }
}
