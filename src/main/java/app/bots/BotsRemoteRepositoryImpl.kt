/*
 * Fetches bots from the /bots endpoint through networkHelper and turns the HTTP outcome into a
 * result tagged with the remote sync target. getBots builds query parameters from an optional
 * range, a modified-after time and an optional id list. It decodes a 200 body with defaultJson
 * into GetBotsResponse. A 204 yields an empty success, while a missing response, a decode failure
 * or any other status yields an ErrorResult.
 */
package app.bots

import io.ktor.http.HttpStatusCode
import sync2.BaseResult
import sync2.ErrorResult
import sync2.SuccessResult
import sync2.SyncTarget
import zim.model.ZIMBot
import zim.repository.ErrorFactory
import zim.repository.defaultJson
import zim.repository.NetworkHelper
import zim.repository.ZimFetchRange

class BotsRemoteRepositoryImpl(val networkHelper: NetworkHelper) :
    BotsRemoteRepository {

    override suspend fun getBots(
        range: ZimFetchRange?,
        lastModifiedTimeMillis: String?,
        botsIds: List<String>?
    ): BaseResult<Pair<List<ZIMBot>, Boolean>> {
        val params = HashMap<String, Any?>()
        // The paging keys are added only when a range is given; with no range, neither from nor
        // limit is set.
        if (range != null) {
            params["from"] = range.fromIndex
            params["limit"] = range.limitCount
        }
        // This key is set even when lastModifiedTimeMillis is null, so the map always holds
        // modifiedAfter, possibly with a null value.
        params["modifiedAfter"] = lastModifiedTimeMillis
        if (!botsIds.isNullOrEmpty()) {
            // For example, ids a, b and c become the single value "a,b,c". A null or empty list
            // adds no botIds key.
            val botsIdsStr = botsIds.joinToString(",")
            params["botIds"] = botsIdsStr
        }
        val url = "/bots"
        val httpResponse = networkHelper.getHttpResponse(url, params)
            ?: return ErrorResult(
                ErrorFactory.remoteMessage("getBots", "httpResponse is null"),
                SyncTarget.REMOTE
            )
        val statusCode = httpResponse.status
        when {
            statusCode == HttpStatusCode.OK -> {
                val jsonStr = networkHelper.getHttpResponseAsText(httpResponse)
                try {
                    // hasMore has no default, so a body without it fails decoding and lands in the
                    // catch below. A null bots array becomes an empty list.
                    val result = defaultJson.decodeFromString(GetBotsResponse.serializer(), jsonStr)
                    return SuccessResult(
                        Pair(result.bots?.toList().orEmpty(), result.hasMore),
                        SyncTarget.REMOTE
                    )
                } catch (e: Exception) {
                    return ErrorResult(
                        ErrorFactory.httpError("getBots", httpResponse, jsonStr, e),
                        SyncTarget.REMOTE
                    )
                }
            }
            statusCode == HttpStatusCode.NoContent -> {
                // return success with empty list and hasMore = false
                return SuccessResult(
                    Pair(emptyList(), false),
                    SyncTarget.REMOTE
                )
            }
            else -> {
                // Every status other than 200 and 204 is reported as a network error without
                // reading the body.
                return ErrorResult(
                    ErrorFactory.networkError("getBots", httpResponse),
                    SyncTarget.REMOTE
                )
            }
        }
    }

    /**
     * The data field maps to bots, and hasMore is passed through unchanged as the second element
     * of the returned pair.
     */
    @kotlinx.serialization.Serializable
    @kotlinx.serialization.SerialName("com.zoho.im.core.bots.BotsRemoteRepositoryImpl.GetBotsResponse")
    class GetBotsResponse(
        @kotlinx.serialization.SerialName("data")
        val bots: Array<ZIMBot>?,
        @kotlinx.serialization.SerialName("hasMore")
        val hasMore: Boolean
    )
}
