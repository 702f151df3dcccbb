/*
 * Fetches channel data from a remote HTTP API and turns each outcome into a BaseResult tagged as
 * REMOTE. getRecords asks for one channel by id, and filterRecords asks for a page of channels,
 * optionally bounded by a range and a modified-after filter. Both take the same path: get the
 * response, stop on null, branch on status, read the body as text, decode it with defaultJson, and
 * turn decoding exceptions into errors that carry the raw body. They differ on 204: a single fetch
 * reports an error, while the list fetch returns an empty last page.
 */
package api2

import io.ktor.http.HttpStatusCode
import kotlinx.serialization.Serializable
import sync2.BaseResult
import sync2.ErrorResult
import sync2.SuccessResult
import sync2.SyncTarget
import zim.model.ZIMChannel
import zim.repository.ErrorFactory
import zim.repository.defaultJson
import zim.repository.NetworkHelper
import zim.repository.ZimFetchRange

class ChannelRemoteRepository(val networkHelper: NetworkHelper) : RecordRepository {


    // GET /channels/{channelId}: meta information about a single channel
    override suspend fun getRecords(channelId : String): BaseResult<ZIMChannel> {
        // The tag goes into every ErrorFactory call, so errors name the operation that failed.
        val tag = "getChannel"

        // 001 call getHTTPResponse
        val httpResponse = networkHelper.getHttpResponse("/channels/${channelId}", null)
        // A null response is reported before the status is read, so status is never read on null.
        if (httpResponse == null) {
            return ErrorResult(error=ErrorFactory.remoteMessage(tag, "httpResponse is null"), sourceType = SyncTarget.REMOTE)
        }

        // 002 check status code
        val status = httpResponse.status

        if (status == HttpStatusCode.OK){
            // 003 read response body as text
            val jsonString = networkHelper.getHttpResponseAsText(httpResponse)

            // 004 deserialize json string to object
            try{
                val jsonFormat = defaultJson
                val channelResponse : ZIMChannel = jsonFormat.decodeFromString<ZIMChannel>(ZIMChannel.serializer(), jsonString)
                return SuccessResult(data = channelResponse, sourceType = SyncTarget.REMOTE)
            } catch (e :Exception){
                // A decode failure passes the response and the raw body text, so a malformed
                // payload can be inspected.
                return ErrorResult(error=ErrorFactory.httpError(tag, httpResponse, jsonString, e), sourceType = SyncTarget.REMOTE)
            }
        } else if (status == HttpStatusCode.NoContent){
            // For a single channel, 204 No Content counts as a failure, just like any other non-OK
            // status.
            return ErrorResult(error=ErrorFactory.networkError(tag, httpResponse), sourceType = SyncTarget.REMOTE)
        } else {
            return ErrorResult(error=ErrorFactory.networkError(tag, httpResponse), sourceType = SyncTarget.REMOTE)
        }
    }


    override suspend fun filterRecords(since: String?, range: ZimFetchRange?): BaseResult<Pair<List<ZIMChannel>,Boolean>> {
        val tag = "getChannels"

        // 001 call getHTTPResponse
        val params = HashMap<String, Any?>()
        // With no range, no paging keys are put in the query map.
        if(range!=null){
            params["from"] = range.fromIndex
            params["limit"] = range.limitCount
        }
        // This key is always present, and its value is null when since is null.
        params["modifiedAfter"] = since
        val httpResponse = networkHelper.getHttpResponse("/channels", params)
        if (httpResponse == null) {
            return ErrorResult(error=ErrorFactory.remoteMessage(tag, "httpResponse is null"), sourceType = SyncTarget.REMOTE)
        }

        // 002 check status code
        val status = httpResponse.status
        if (status == HttpStatusCode.OK){
            // 003 read response body as text
            val jsonString = networkHelper.getHttpResponseAsText(httpResponse)

            // 004 deserialize json string to object
            try{
                val jsonFormat = defaultJson
                val requestObject : GetChannelsResponse = jsonFormat.decodeFromString<GetChannelsResponse>(GetChannelsResponse.serializer(), jsonString)
                val channels = requestObject.data
                val hasMore = requestObject.hasMore

                // missing data means no channels
                val result = if(channels ==null) listOf()
                else channels.asList()
               // hasMore is passed on unchanged beside the list, so a caller can tell whether
               // another page exists.
               return SuccessResult(data = Pair(result,hasMore), sourceType = SyncTarget.REMOTE)
            } catch (e :Exception){
                return ErrorResult(error=ErrorFactory.httpError(tag, httpResponse, jsonString, e), sourceType = SyncTarget.REMOTE)
            }
        } else if (status == HttpStatusCode.NoContent){
            // empty page without more data
            return SuccessResult(data = Pair(listOf(),false), sourceType = SyncTarget.REMOTE)
        } else {
            return ErrorResult(error=ErrorFactory.networkError(tag, httpResponse), sourceType = SyncTarget.REMOTE)
        }
    }

    /**
     * data is nullable, so a body without channels still decodes. hasMore has no default, so a
     * body missing it fails to decode and ends in the catch branch.
     */
    @Serializable
    class  GetChannelsResponse (
        val data : Array<ZIMChannel>?,
        val hasMore : Boolean,
    )

}
