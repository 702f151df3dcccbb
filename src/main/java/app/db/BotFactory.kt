/*
 * Builds Bots from the same eleven-argument shape the row mappers take as a creator, but some
 * inputs land under different field names.
 */
package app.db

import app.chat.model.Bots

object BotFactory : (String, String, String, Long, String, String, String?, String, String?, String, String) -> Bots {
    /**
     * Renames on the way: version fills isActive, description fills accountName and icon fills
     * logoUrl, while the other parameters keep their names.
     */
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
        id = id,
        botService = botService,
        name = name,
        isActive = version,
        createdTime = createdTime,
        associatedChannels = associatedChannels,
        accountName = description,
        uuid = uuid,
        logoUrl = icon,
        createdBy = createdBy,
        kind = kind
    )
}
