/*
 * Fetches the organization list with a GET to "/organizations" and wraps the outcome in a
 * BaseResult tagged SyncTarget.REMOTE. There are three failure paths, each labelled with the
 * method name "getOrganizations" and each building a different ErrorFactory error: no response
 * object, a status other than OK, and a body that fails to decode. Only a decoded body produces a
 * SuccessResult.
 */
package app.organization.repository

import io.ktor.http.HttpStatusCode
import kotlinx.serialization.Serializable
import sync2.BaseResult
import sync2.ErrorResult
import sync2.SuccessResult
import sync2.SyncTarget
import zim.model.ZIMOrganization
import zim.repository.ErrorFactory
import zim.repository.defaultJson
import zim.repository.NetworkHelper

class OrganizationRemoteRepositoryImpl(
    private val networkHelper: NetworkHelper,
) : ItemListFetcher {

    /**
     * Shape of the JSON body. The data field is nullable, so a body whose data is null still
     * decodes and gives an empty list.
     */
    @Serializable
    class GetOrganizationsResponse(val data: Array<ZIMOrganization>?)

    override suspend fun fetchItems(): BaseResult<List<ZIMOrganization>> {
        val methodName = "getOrganizations"
        val httpResponse = networkHelper.getHttpResponse(
            "/organizations",
            null
        ) ?: return ErrorResult(
            ErrorFactory.remoteMessage(
                methodName,
                "httpResponse is null"
            ),
            SyncTarget.REMOTE
        )
        /**
         * The check compares only with 200 OK. Any other status, including other 2xx codes,
         * returns a network error without reading the body.
         */
        if (httpResponse.status != HttpStatusCode.OK) {
            return ErrorResult(
                ErrorFactory.networkError(
                    methodName,
                    httpResponse
                ),
                SyncTarget.REMOTE
            )
        }
        val responseString = networkHelper.getHttpResponseAsText(
            httpResponse
        )
        /**
         * Any exception thrown while decoding is caught here. The raw response text is passed
         * along in the error so the bad body can be seen.
         */
        try {
            val response: GetOrganizationsResponse =
                defaultJson.decodeFromString(responseString)
            // A null data array becomes an empty list, so callers never get a null list on
            // success.
            return SuccessResult(
                response.data?.toList() ?: listOf(),
                SyncTarget.REMOTE
            )
        } catch (ex: Exception) {
            return ErrorResult(
                ErrorFactory.httpError(
                    methodName,
                    httpResponse,
                    responseString,
                    ex
                ),
                SyncTarget.REMOTE
            )
        }
    }
}
