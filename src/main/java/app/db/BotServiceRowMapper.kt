/*
 * Turns one cursor row into Bots through an injected creator, reading columns 0 to 10 in order and
 * matching them by position to the creator's eleven parameters, so a column reorder in the query
 * must be mirrored here.
 */
package app.db

import app.chat.model.Bots
import app.database.Cursor

class BotServiceRowMapper(
    private val creator: (String, String, String, Long, String, String, String?, String, String?, String, String) -> Bots
) : (Cursor) -> Bots {
    override fun invoke(cursor: Cursor): Bots {
        val id: String? = cursor.getString(0)
        val botService: String? = cursor.getString(1)
        val name: String? = cursor.getString(2)
        val version: Long? = cursor.getLong(3)
        val createdTime: String? = cursor.getString(4)
        val associatedChannels: String? = cursor.getString(5)
        val description: String? = cursor.getString(6)
        val uuid: String? = cursor.getString(7)
        val icon: String? = cursor.getString(8)
        val createdBy: String? = cursor.getString(9)
        val kind: String? = cursor.getString(10)
        // The !! assertions throw NullPointerException for a null in any column but 6 and 8, which
        // are the only values passed on as nullable.
        return creator.invoke(
            id!!,
            botService!!,
            name!!,
            version!!,
            createdTime!!,
            associatedChannels!!,
            description,
            uuid!!,
            icon,
            createdBy!!,
            kind!!
        )
    }
}
