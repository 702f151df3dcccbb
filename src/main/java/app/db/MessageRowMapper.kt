/*
 * Copies the 23 columns of the current row into an array, slot i from column i, and spreads that
 * array into a FunctionN factory. The factory decides the result type, for example a Message from
 * MessageMapper.
 */
package app.db

import kotlin.jvm.functions.FunctionN
import app.database.Cursor

class MessageRowMapper(
    private val factory: FunctionN<Any?>
) : (Cursor) -> Any? {
    override fun invoke(cursor: Cursor): Any? {
        // The array is filled by position, so a factory's invoke must read slot 7 and slot 18 as
        // numbers and the others as strings.
        val convertedArgs = arrayOfNulls<Any>(23)
        // The !! calls make nine columns mandatory, such as id, session and times; a null there
        // throws NullPointerException before the factory runs.
        convertedArgs[0] = cursor.getString(0)!!
        convertedArgs[1] = cursor.getString(1)!!
        convertedArgs[2] = cursor.getString(2)!!
        convertedArgs[3] = cursor.getString(3)!!
        convertedArgs[4] = cursor.getString(4)!!
        convertedArgs[5] = cursor.getString(5)!!
        convertedArgs[6] = cursor.getString(6)!!
        convertedArgs[7] = cursor.getLong(7)!!
        // Optional columns 8–10, 13–17, 21 and 22 are stored as read, null included.
        convertedArgs[8] = cursor.getString(8)
        convertedArgs[9] = cursor.getString(9)
        convertedArgs[10] = cursor.getString(10)
        convertedArgs[11] = cursor.getString(11)!!
        convertedArgs[12] = cursor.getString(12)!!
        convertedArgs[13] = cursor.getString(13)
        convertedArgs[14] = cursor.getString(14)
        convertedArgs[15] = cursor.getString(15)
        convertedArgs[16] = cursor.getString(16)
        convertedArgs[17] = cursor.getString(17)
        convertedArgs[18] = cursor.getLong(18)!!
        convertedArgs[19] = cursor.getString(19)!!
        convertedArgs[20] = cursor.getString(20)!!
        convertedArgs[21] = cursor.getString(21)
        convertedArgs[22] = cursor.getString(22)
        return factory.invoke(*convertedArgs)
    }
}
