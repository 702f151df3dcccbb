/*
 * Reads the twenty-three message columns of the current row, forcing non-null reads with !!, and
 * passes them as a vararg array to the supplied FunctionN. Columns 8–10, 13–17, 21 and 22 are the
 * nullable ones.
 */
package app.db

import kotlin.jvm.functions.FunctionN
import kotlin.jvm.internal.Lambda
import app.database.Cursor

internal class MessageCursorMapperC(private val mapper: FunctionN<Any>) : Lambda<Any>(1), Function1<Cursor, Any> {
    override fun invoke(cursor: Cursor): Any {
        val v1: String = cursor.getString(0)!!
        val v2: String = cursor.getString(1)!!
        val v3: String = cursor.getString(2)!!
        val v4: String = cursor.getString(3)!!
        val v5: String = cursor.getString(4)!!
        val v6: String = cursor.getString(5)!!
        val v7: String = cursor.getString(6)!!
        // Long reads sit at columns 7 and 18, matching the Number slots in the message factories.
        val v8: Long = cursor.getLong(7)!!
        val v9: String? = cursor.getString(8)
        val v10: String? = cursor.getString(9)
        val v11: String? = cursor.getString(10)
        val v12: String = cursor.getString(11)!!
        val v13: String = cursor.getString(12)!!
        val v14: String? = cursor.getString(13)
        val v15: String? = cursor.getString(14)
        val v16: String? = cursor.getString(15)
        val v17: String? = cursor.getString(16)
        val v18: String? = cursor.getString(17)
        val v19: Long = cursor.getLong(18)!!
        val v20: String = cursor.getString(19)!!
        val v21: String = cursor.getString(20)!!
        val v22: String? = cursor.getString(21)
        val v23: String? = cursor.getString(22)
        // A FunctionN receives these as one array, so a count or order mismatch is caught by the
        // receiver at runtime.
        return mapper.invoke(v1, v2, v3, v4, v5, v6, v7, v8, v9, v10, v11, v12, v13, v14, v15, v16, v17, v18, v19, v20, v21, v22, v23)
    }
}
