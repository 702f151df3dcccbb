/*
 * Reads eight string columns from one row, in the order FileAttachmentFactory takes them, and
 * passes them to the factory; a null in any column throws NullPointerException.
 */
package app.db

import app.database.Cursor

class StringsCursorMapper(
    private val factory: (String, String, String, String, String, String, String, String) -> Any?
) : (Cursor) -> Any? {
    override fun invoke(cursor: Cursor): Any? {
        val id = cursor.getString(0)!!
        val name = cursor.getString(1)!!
        val size = cursor.getString(2)!!
        val type = cursor.getString(3)!!
        val createdTime = cursor.getString(4)!!
        val url = cursor.getString(5)!!
        val kind = cursor.getString(6)!!
        val sessionId = cursor.getString(7)!!
        return factory(id, name, size, type, createdTime, url, kind, sessionId)
    }
}
