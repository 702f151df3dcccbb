/*
 * Adapts the Bots constructor to an eleven-argument function type, passing every argument through
 * in order, so BotRowMapper or BotServiceRowMapper can take it as their creator.
 */
package app.db

import app.chat.model.Bots

object BotEntityFactory : (String, String, String, Long, String, String, String?, String, String?, String, String) -> Bots {
    override fun invoke(
        id: String,
        botService: String,
        name: String,
        version: Long,
        createdTime: String,
        associatedChannels: String,
        description: String?,
        uuid: String,
        icon: String?,
        createdBy: String,
        kind: String
    ) = Bots(
        id, botService, name, version, createdTime,
        associatedChannels, description, uuid,
        icon, createdBy, kind
    )
}
