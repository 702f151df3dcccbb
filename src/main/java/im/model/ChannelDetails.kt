/*
 * Holds a read-only snapshot of a channel, its bot service and that service's provider, filled in
 * from a ZIMBot record by the companion's fromRecord. The nested BotService and Provider types
 * mirror the record's nested botService and provider fields.
 */
package im.model

import zim.model.ZIMBot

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
         * Maps fields by name. Three differ: archived is the negation of isActive, so an active
         * record yields archived false. members comes from associatedChannels, and topic comes
         * from accountName.
         */
        fun fromRecord(z: ZIMBot): ChannelDetails = ChannelDetails(
            id = z.id,
            botService = BotService(
                z.botService.logoURL,
                z.botService.domain,
                BotService.Provider(
                    z.botService.provider.name,
                    z.botService.provider.domain
                ),
                z.botService.label,
                z.botService.kind,
                z.botService.id
            ),
            name = z.name,
            archived = !z.isActive,
            createdTime = z.createdTime,
            members = z.associatedChannels,
            topic = z.accountName,
            uuid = z.uuid,
            avatarUrl = z.logoURL,
            createdBy = z.createdBy,
            kind = z.kind
        )
    }
}
