package app.bots

import zim.model.ZIMBot

/** The bots kept on the device (the SDK's bots table), as BotsRepositoryImpl reads and replaces them. */
interface BotsDataSource {
    suspend fun getBotsByIds(ids: List<String>?): ArrayList<ZIMBot>
    suspend fun saveBot(bot: ZIMBot)
    suspend fun clearBots()
    suspend fun getAllBots(): ArrayList<ZIMBot>
    suspend fun insertBotsList(bots: List<ZIMBot>)
    suspend fun getBotsByFilter(filter: String): ArrayList<ZIMBot>
}
