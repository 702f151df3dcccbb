package app.bots

import sync2.BaseResult
import zim.model.ZIMBot
import zim.repository.ZimFetchRange

/** The server's bots (GET /bots): a page of bots and whether more follow. */
interface BotsRemoteRepository {
    suspend fun getBots(range: ZimFetchRange?, lastModifiedTimeMillis: String?, botsIds: List<String>?): BaseResult<Pair<List<ZIMBot>, Boolean>>
}
