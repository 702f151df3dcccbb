/*
 * Reads one 23-column row into an array and spreads it into a variadic factory. Message factories
 * such as MessageFactory fit this role: they check for exactly 23 arguments and cast each slot
 * back to its type.
 */
package app.db

import kotlin.jvm.functions.FunctionN
import app.database.Cursor

class MessageCursorMapper(
    private val factory: FunctionN<Any?>
) : (Cursor) -> Any? {
    override fun invoke(cursor: Cursor): Any? {
        // Slot i holds column i; slots 7 and 18 hold Longs and the rest hold strings, matching the
        // casts the factories apply.
        val fields = arrayOfNulls<Any>(23)
        fields[0] = cursor.getString(0)!!
        fields[1] = cursor.getString(1)!!
        fields[2] = cursor.getString(2)!!
        fields[3] = cursor.getString(3)!!
        fields[4] = cursor.getString(4)!!
        fields[5] = cursor.getString(5)!!
        fields[6] = cursor.getString(6)!!
        fields[7] = cursor.getLong(7)!!
        // Columns 8–10, 13–17, 21 and 22 may be null; a null in any other column throws
        // NullPointerException at its !!.
        fields[8] = cursor.getString(8)
        fields[9] = cursor.getString(9)
        fields[10] = cursor.getString(10)
        fields[11] = cursor.getString(11)!!
        fields[12] = cursor.getString(12)!!
        fields[13] = cursor.getString(13)
        fields[14] = cursor.getString(14)
        fields[15] = cursor.getString(15)
        fields[16] = cursor.getString(16)
        fields[17] = cursor.getString(17)
        fields[18] = cursor.getLong(18)!!
        fields[19] = cursor.getString(19)!!
        fields[20] = cursor.getString(20)!!
        fields[21] = cursor.getString(21)
        fields[22] = cursor.getString(22)
        return factory.invoke(*fields)
    }
}
