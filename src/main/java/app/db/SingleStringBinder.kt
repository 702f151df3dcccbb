package app.db

import app.database.g_2

/**
 * Supplies a single non-null String at position 1 and nothing else.
 */
class SingleStringBinder(
    private val value: String
) : (g_2) -> Unit {
    override fun invoke(binder: g_2) {
        binder.z(1, value)
    }
}
