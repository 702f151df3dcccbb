/*
 * Reads one 23-column cursor row into an argument array and hands the whole array to a FunctionN
 * factory in a single vararg call. The column types and nullability match what
 * MessageFactory2.invoke casts each slot to, so that object fits as the factory.
 */
package app.db

import kotlin.jvm.functions.FunctionN
import app.database.Cursor

class ArrayRowMapper(
    private val factory: FunctionN<Any>
) : (Cursor) -> Any {

    override fun invoke(cursor: Cursor): Any {
        // 23 columns are passed as one argument array
        val array = arrayOfNulls<Any>(23)

        // A NULL in any column read with !! throws NullPointerException before the factory runs;
        // columns without it, such as 8 to 10, store null in the array.
        array[0] = cursor.getString(0)!!
        array[1] = cursor.getString(1)!!
        array[2] = cursor.getString(2)!!
        array[3] = cursor.getString(3)!!

        array[4] = cursor.getString(4)!!
        array[5] = cursor.getString(5)!!
        array[6] = cursor.getString(6)!!

        array[7] = cursor.getLong(7)!!

        array[8] = cursor.getString(8)
        array[9] = cursor.getString(9)
        array[10] = cursor.getString(10)

        array[11] = cursor.getString(11)!!
        array[12] = cursor.getString(12)!!

        array[13] = cursor.getString(13)
        array[14] = cursor.getString(14)
        array[15] = cursor.getString(15)
        array[16] = cursor.getString(16)
        array[17] = cursor.getString(17)

        array[18] = cursor.getLong(18)!!

        array[19] = cursor.getString(19)!!
        array[20] = cursor.getString(20)!!
        array[21] = cursor.getString(21)
        array[22] = cursor.getString(22)

        // The factory gets all 23 values at once and decides what object they become.
        return factory.invoke(*array)
    }
}
