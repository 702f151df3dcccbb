package app.db

import app.database.g_2

/**
 * Same shape as SingleStringBinder: one non-null String at position 1.
 */
class KeyBinder(
    private val key: String
) : (g_2) -> Unit {

    override fun invoke(binder: g_2) {
        binder.z(1, key)
    }
}
