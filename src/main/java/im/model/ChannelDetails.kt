package im.model

import zim.model.ZIMBot

/**
 * Members, topic and avatarUrl may be null; every other field must be present.
 */
class ChannelDetails(
    val id: String,
    val botService: BotService,
    val name: String,
    val archived: Boolean,
    val createdTime: String,
    val members: List<String>?,
    val topic: String?,
    val uuid: String,
    val avatarUrl: String?,
    val createdBy: String,
    val kind: String) {
    /**
     * Filled only from the record's botServiceValue, including its nested provider.
     */
    class BotService(
        val logoURL: String,
        val domain: String,
        val provider: Provider,
        val label: String,
        val kind: String,
        val id: String) {
        class Provider(
            val name: String,
            val domain: String
        )
    }

    companion object {
        /**
         * Maps a ZIMBot field by field with no checks or defaults, so a null in a nullable source
         * field stays null here.
         */
        fun fromRecord(z: ZIMBot): ChannelDetails = ChannelDetails(
            id = z.idValue,
            botService = BotService(
                z.botServiceValue.logoUrl,
                z.botServiceValue.domain,
                BotService.Provider(
                    z.botServiceValue.provider.name,
                    z.botServiceValue.provider.domain
                ),
                z.botServiceValue.label,
                z.botServiceValue.kind,
                z.botServiceValue.id
            ),
            name = z.nameValue,
            archived = z.isActiveValue,
            createdTime = z.createdTimeValue,
            members = z.associatedChannelsValue,
            topic = z.accountNameValue,
            uuid = z.uuidValue,
            avatarUrl = z.logoURLValue,
            createdBy = z.createdBy,
            kind = z.kind
        )
    }
}
