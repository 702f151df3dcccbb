/*
 * Reads twenty-three columns from the current cursor row and passes them to a FunctionN, the form
 * Kotlin uses for functions of more than twenty-two parameters, so MessageFactory's vararg invoke
 * can take them. Columns 8–10, 13–17, 21 and 22 may be null. A null anywhere else throws
 * NullPointerException here.
 */
package app.db

import kotlin.jvm.functions.FunctionN
import kotlin.jvm.internal.Lambda
import app.database.Cursor

internal class MessageCursorMapper(private val mapper: FunctionN<Any>) : Lambda<Any>(1), Function1<Cursor, Any> {
    override fun invoke(cursor: Cursor): Any {
        val value1: String = cursor.getString(0)!!
        val value2: String = cursor.getString(1)!!
        val value3: String = cursor.getString(2)!!
        val value4: String = cursor.getString(3)!!
        val value5: String = cursor.getString(4)!!
        val value6: String = cursor.getString(5)!!
        val value7: String = cursor.getString(6)!!
        // Columns 7 and 18 are the only Long reads. The receiving factory converts those slots
        // back through Number, so their positions must not move.
        val value8: Long = cursor.getLong(7)!!
        val value9: String? = cursor.getString(8)
        val value10: String? = cursor.getString(9)
        val value11: String? = cursor.getString(10)
        val value12: String = cursor.getString(11)!!
        val value13: String = cursor.getString(12)!!
        val value14: String? = cursor.getString(13)
        val value15: String? = cursor.getString(14)
        val value16: String? = cursor.getString(15)
        val value17: String? = cursor.getString(16)
        val value18: String? = cursor.getString(17)
        val value19: Long = cursor.getLong(18)!!
        val value20: String = cursor.getString(19)!!
        val value21: String = cursor.getString(20)!!
        val value22: String? = cursor.getString(21)
        val value23: String? = cursor.getString(22)
        // FunctionN takes the values as a vararg array, so their count and types are checked by
        // the receiver at runtime, not by the compiler.
        return mapper.invoke(value1, value2, value3, value4, value5, value6, value7, value8, value9, value10, value11, value12, value13, value14, value15, value16, value17, value18, value19, value20, value21, value22, value23)
    }
}
