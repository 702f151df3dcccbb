/*
 * Binds three flagged string lists to one statement, each list bracketed by its flag as 1 or 0
 * both before and after it, so the statement takes the three list sizes plus six parameters.
 */
package app.db

import app.database.ParameterBinder

class ListBinder(
    private val flag1: Boolean,
    private val values1: Collection<String>,
    private val flag2: Boolean,
    private val values2: Collection<String>,
    private val flag3: Boolean,
    private val values3: Collection<String>
) : (ParameterBinder) -> Unit {
    // Parameter indices are 1-based and shift by the size of each expanded list.
    override fun invoke(statement: ParameterBinder) {
        // Example with sizes 2, 1 and 0: flag1 at 1, values1 at 2 and 3, flag1 at 4, flag2 at 5,
        // values2 at 6, flag2 at 7, flag3 at 8, and with values3 empty flag3 again at 9.
        statement.bindLong(1, if (flag1) 1L else 0L)
        values1.forEachIndexed { index, item ->
            statement.bindString(index + 2, item)
        }
        statement.bindLong(values1.size + 2, if (flag1) 1L else 0L)
        statement.bindLong(values1.size + 3, if (flag2) 1L else 0L)
        values2.forEachIndexed { index, item ->
            statement.bindString(index + values1.size + 4, item)
        }
        statement.bindLong(values1.size + values2.size + 4, if (flag2) 1L else 0L)
        statement.bindLong(values1.size + values2.size + 5, if (flag3) 1L else 0L)
        values3.forEachIndexed { index, item ->
            statement.bindString(index + values1.size + values2.size + 6, item)
        }
        statement.bindLong(values1.size + values2.size + values3.size + 6, if (flag3) 1L else 0L)
    }
}
