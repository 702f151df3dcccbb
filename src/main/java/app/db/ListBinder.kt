package app.db

import app.database.g_2

class ListBinder(
    private val flag1: Boolean,
    private val values1: Collection<String>,
    private val flag2: Boolean,
    private val values2: Collection<String>,
    private val flag3: Boolean,
    private val values3: Collection<String>
) : (g_2) -> Unit {
    // Parameter indices are 1-based and shift by the size of each expanded list.
    override fun invoke(statement: g_2) {
        // Each flag is bound as 1L or 0L. When all lists are empty, indexes 1 to 6 run back to
        // back.
        statement.f(1, if (flag1) 1L else 0L)
        values1.forEachIndexed { index, item ->
            statement.z(index + 2, item)
        }
        statement.f(values1.size + 2, if (flag1) 1L else 0L)
        statement.f(values1.size + 3, if (flag2) 1L else 0L)
        values2.forEachIndexed { index, item ->
            statement.z(index + values1.size + 4, item)
        }
        statement.f(values1.size + values2.size + 4, if (flag2) 1L else 0L)
        // With list sizes 2, 3 and 1, the six flag slots fall at 1, 4, 5, 9, 10 and 12. The list
        // items fall at 2–3, 6–8 and 11.
        statement.f(values1.size + values2.size + 5, if (flag3) 1L else 0L)
        values3.forEachIndexed { index, item ->
            statement.z(index + values1.size + values2.size + 6, item)
        }
        statement.f(values1.size + values2.size + values3.size + 6, if (flag2) 1L else 0L)
    }
}
