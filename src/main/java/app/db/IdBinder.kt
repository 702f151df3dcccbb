package app.db

import app.database.g_2

class IdBinder(
    private val id: String
) : (g_2) -> Unit {
    override fun invoke(statement: g_2) {
        // The id is the only value and uses index 1.
        statement.z(1, id)
    }
}
