/*
 * Turns the current cursor row into one object by reading nineteen columns in order and handing
 * them to a nineteen-argument function whose parameter types match ChannelEntityFactory. Columns
 * 4, 5, 7, 16 and 18 may be null. Every other read is forced with !!, so a null there throws
 * NullPointerException before the function runs.
 */
package app.db

import kotlin.jvm.internal.Lambda
import app.database.Cursor

internal class ChannelCursorMapper(private val mapper: Function19<String, String, String, String, String?, String?, String, String?, Long, Long, String, String, String, String, String, String, String?, String, String?, Any>) : Lambda<Any>(1), Function1<Cursor, Any> {
    override fun invoke(cursor: Cursor): Any {
        // Column indices start at 0 and must follow the query's select order. Reordering reads
        // here without changing the query passes values to the wrong parameters.
        val value1: String = cursor.getString(0)!!
        val value2: String = cursor.getString(1)!!
        val value3: String = cursor.getString(2)!!
        val value4: String = cursor.getString(3)!!
        val value5: String? = cursor.getString(4)
        val value6: String? = cursor.getString(5)
        val value7: String = cursor.getString(6)!!
        val value8: String? = cursor.getString(7)
        // Columns 8 and 9 are the only Long reads in this row.
        val value9: Long = cursor.getLong(8)!!
        val value10: Long = cursor.getLong(9)!!
        val value11: String = cursor.getString(10)!!
        val value12: String = cursor.getString(11)!!
        val value13: String = cursor.getString(12)!!
        val value14: String = cursor.getString(13)!!
        val value15: String = cursor.getString(14)!!
        val value16: String = cursor.getString(15)!!
        val value17: String? = cursor.getString(16)
        val value18: String = cursor.getString(17)!!
        val value19: String? = cursor.getString(18)
        // The result is whatever the supplied function builds, typed as Any.
        return mapper.invoke(value1, value2, value3, value4, value5, value6, value7, value8, value9, value10, value11, value12, value13, value14, value15, value16, value17, value18, value19)
    }
}
