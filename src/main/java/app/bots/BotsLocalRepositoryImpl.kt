/*
 * Stores ZIMBot objects in a local database through its generated queries and turns each row back
 * into a model with toModel. A bot is written with its service encoded as a string and its
 * channels joined by spaces, which is the form toModel splits apart again. All bots are deleted
 * when an instance is created, so the table holds only what is saved afterwards.
 */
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
    private val dao = dataBase.queries

    init {
        dao.deleteAllBots()
    }

    override suspend fun getBotsByIds(ids: List<String>?): ArrayList<ZIMBot> {
        val response = arrayListOf<ZIMBot>()
        // A null id list becomes an empty list for the query.
        dao.selectBotsByIds(ids.orEmpty()).executeAsList().forEach { response.add(it.toModel()) }
        return response
    }

    override suspend fun saveBot(bot: ZIMBot) {
        insertBotRow(bot)
    }

    private fun insertBotRow(bot: ZIMBot) {
        // Channel ids are joined with single spaces, so an id that contains a space would read
        // back as two ids.
        dao.insertBot(
            bot.id,
            ImDbConfig.DEFAULT_STORE.encodeToString(
                BotService.serializer(),
                bot.botService
            ),
            bot.name,
            if (bot.isActive) 1L else 0L,
            bot.createdTime,
            bot.associatedChannels.orEmpty().joinToString(" "),
            bot.accountName,
            bot.uuid,
            bot.logoURL,
            bot.createdBy,
            bot.kind
        )
    }

    override suspend fun clearBots() {
        dao.deleteAllBots()
    }

    override suspend fun getAllBots(): ArrayList<ZIMBot> {
        val response = arrayListOf<ZIMBot>()
        dao.selectAllBots().executeAsList().forEach { response.add(it.toModel()) }
        return response
    }

    override suspend fun insertBotsList(bots: List<ZIMBot>) {
        // Each bot is saved in turn inside the transaction, and this function returns after
        // the saves finish.
        database@ dataBase.transaction {
            bots.forEach {
                insertBotRow(it)
            }
        }

    }

    override suspend fun getBotsByFilter(filter: String): ArrayList<ZIMBot> {
        val response = arrayListOf<ZIMBot>()
        // Only the shown bots associated with the item's channel are returned.
        dao.selectAllBotsWithOutHidden().executeAsList().map { it.toModel() }
            .filterTo(response) { it.associatedChannels.orEmpty().contains(filter) }
        return response
    }

}
