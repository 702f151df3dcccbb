/*
 * Reads fifteen columns from the current cursor row and passes them in order to a fifteen-argument
 * function that builds the result. Only columns 6 and 8 may be null. The rest are forced with !!,
 * so a null there throws NullPointerException.
 */
package app.db

import kotlin.jvm.internal.Lambda
import app.database.Cursor

internal class DecaCursorMapper(private val mapper: Function15<String, String, String, Long, Long, String, String?, Long, String?, Long, String, String, Long, String, Long, Any>) : Lambda<Any>(1), Function1<Cursor, Any> {
    override fun invoke(cursor: Cursor): Any {
        val value1: String = cursor.getString(0)!!
        val value2: String = cursor.getString(1)!!
        val value3: String = cursor.getString(2)!!
        // Columns 3, 4, 7, 9, 12 and 14 are read as Long. The function's parameter types must line
        // up with this mix position by position.
        val value4: Long = cursor.getLong(3)!!
        val value5: Long = cursor.getLong(4)!!
        val value6: String = cursor.getString(5)!!
        val value7: String? = cursor.getString(6)
        val value8: Long = cursor.getLong(7)!!
        val value9: String? = cursor.getString(8)
        val value10: Long = cursor.getLong(9)!!
        val value11: String = cursor.getString(10)!!
        val value12: String = cursor.getString(11)!!
        val value13: Long = cursor.getLong(12)!!
        val value14: String = cursor.getString(13)!!
        val value15: Long = cursor.getLong(14)!!
        return mapper.invoke(value1, value2, value3, value4, value5, value6, value7, value8, value9, value10, value11, value12, value13, value14, value15)
    }
}
