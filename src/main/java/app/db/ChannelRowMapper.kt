/*
 * Maps one cursor row of nineteen columns, 0 to 18, into any result type R by passing them in
 * order to an injected factory whose type matches ChannelFactory.
 */
package app.db

import app.database.Cursor

// FILE: ChannelRowMapper.kt
class ChannelRowMapper<R : Any>(
    private val factory: (
        String, String, String, String, String?, String, String, String?,
        Long, Long, String, String, String, String, String, String, String?,
        String, String?
    ) -> R
) : (Cursor) -> R {
    override fun invoke(cursor: Cursor): R {
        // Columns 4, 7, 16 and 18 may be null; every other column, including botId at 5, is
        // asserted with !! and throws NullPointerException when null.
        val i1 = cursor.getString(0)!!
        val i2 = cursor.getString(1)!!
        val i3 = cursor.getString(2)!!
        val i4 = cursor.getString(3)!!
        val i5 = cursor.getString(4)
        val i6 = cursor.getString(5)!!
        val i7 = cursor.getString(6)!!
        val i8 = cursor.getString(7)
        // Columns 8 and 9 are the message and unread counts, read with getLong and also required
        // to be non-null.
        val i9 = cursor.getLong(8)!!
        val i10 = cursor.getLong(9)!!
        val i11 = cursor.getString(10)!!
        val i12 = cursor.getString(11)!!
        val i13 = cursor.getString(12)!!
        val i14 = cursor.getString(13)!!
        val i15 = cursor.getString(14)!!
        val i16 = cursor.getString(15)!!
        val i17 = cursor.getString(16)
        val i18 = cursor.getString(17)!!
        val i19 = cursor.getString(18)
        return factory.invoke(i1, i2, i3, i4, i5, i6, i7, i8, i9, i10, i11, i12, i13, i14, i15, i16, i17, i18, i19)
    }
}
