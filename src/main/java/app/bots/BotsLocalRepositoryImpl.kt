package app.bots

import kotlinx.coroutines.launch
import zim.model.BotService
import zim.model.ZIMBot
import zim.repository.Database
import zim.repository.ImDbConfig
import zim.repository.instance

class BotsLocalRepositoryImpl(
    private val dataBase: Database
) : BotsDataSource {
    private val dao = dataBase.recordStore

    init {
        // Runs on every construction, before any read or write through this instance.
        dao.rollback()
    }

    override suspend fun getBotsByIds(ids: List<String>?): ArrayList<ZIMBot> {
        val response = arrayListOf<ZIMBot>()
        // A null ids list is queried as empty.
        dao.listByIds(ids = ids.orEmpty()).c().forEach { response.add(it.toModel()) }
        return response
    }

    override suspend fun saveBot(bot: ZIMBot) {
        // isActive is stored as 1 or 0, and the mapper reads it back as true only for 1.
        dao.writeFull(
            botId = bot.id,
            botService = ImDbConfig.DEFAULT_STORE.encodeToString(
                BotService.serializer(),
                bot.botServiceValue
            ),
            botName = bot.name,
            isActive = if (bot.isActiveValue) 1 else 0,
            createdTime = bot.createdTimeValue,
            associatedChannels = bot.associatedChannelsValue.toString(),
            accountName = bot.accountNameValue,
            uuid = bot.uuid,
            logoUrl = bot.logoURLValue,
            createdBy = bot.createdBy,
            entityTypeAsInt = bot.kind
        )
    }

    override suspend fun clearBots() {
        dao.clearAll()
    }

    override suspend fun getAllBots(): ArrayList<ZIMBot> {
        val response = arrayListOf<ZIMBot>()
        dao.listGroups().c().forEach { response.add(it.toModel()) }
        return response
    }

    override suspend fun insertBotsList(bots: List<ZIMBot>) {
        // launch does not wait, so each bot is saved in its own coroutine on instance and this
        // function can return before the saves finish.
        database@ dataBase.transaction {
            bots.forEach {
                instance.launch {
                    saveBot(it)
                }
            }
        }

    }

    override suspend fun getBotsByFilter(filter: String): ArrayList<ZIMBot> {
        val response = arrayListOf<ZIMBot>()
        dao.listAccounts().c()
            .forEach { response.add(it.toModel()) }
        return response
    }

}
