/*
 * Fetches canned-message records and template languages over HTTP and returns each as a BaseResult
 * tagged SyncTarget.REMOTE. Every method takes the same path through NetworkHelper: send the
 * request, check for null, check the status, read the body as text, then decode it with
 * defaultJson. Each failure stage gives a different ErrorFactory error: a null response gives a
 * local message, a non-OK status gives a network error, and a decode failure gives an HTTP error
 * that carries the raw body.
 */
package zensario

import io.ktor.http.HttpStatusCode
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import sync2.BaseResult
import sync2.ErrorResult
import sync2.SuccessResult
import sync2.SyncTarget
import zim.model.ZensaRio
import zim.model.ZIMTemplateLanguage
import zim.repository.ErrorFactory
import zim.repository.defaultJson
import zim.repository.NetworkHelper

/**
 * Holds no state beyond networkHelper, so its calls need no particular order.
 */
class ZensaRioRemoteRepositoryImpl(
    val networkHelper: NetworkHelper
) : WorkOrderRemoteSource {

    /**
     * Wrapper for the list response, whose array sits under a nullable data field.
     */
    @Serializable
    class GetAlnoTorResponse(
        val data: Array<ZensaRio>?
    )

    @Serializable
    class GetTemplateLanguagesResponse(
        val data: Array<ZIMTemplateLanguage>?
    )


    override suspend fun getAllWorkOrders(): BaseResult<List<ZensaRio>> {
        val functionName = "getAllAlnoTor"
        /**
         * A null from getHttpResponse returns here, before any status is read.
         */
        val httpResponse = networkHelper.getHttpResponse(
            urlPath = "/alnoTor",
            null
        ) ?: return ErrorResult(
            ErrorFactory.localMessage(
                functionName,
                "httpResponse is null"
            ), SyncTarget.REMOTE
        )

        /**
         * Only exactly 200 counts as success, so another 2xx status such as 201 still gives a
         * network error.
         */
        if (httpResponse.status != HttpStatusCode.OK) {
            return ErrorResult(
                ErrorFactory.networkError(functionName, httpResponse),
                SyncTarget.REMOTE
            )
        }

        val result = networkHelper.getHttpResponseAsText(httpResponse)
        val parsedResult =
            try {
                val array =
                    defaultJson.decodeFromString<GetAlnoTorResponse>(result).data
                // A body such as {"data":null} gives a successful empty list, the same as an empty
                // array would.
                SuccessResult(array?.toList() ?: emptyList(), SyncTarget.REMOTE)
            } catch (e: Exception) {
                ErrorResult(
                    ErrorFactory.httpError(
                        functionName,
                        httpResponse,
                        result, e
                    ), SyncTarget.REMOTE
                )
            }
        return parsedResult
    }

    override suspend fun getItemList(): BaseResult<List<ZIMTemplateLanguage>> {
        val functionName = "getTemplateLanguages"

        // This call is a POST, with createdOnly=true sent as a query parameter.
        val httpResponse = networkHelper.postHttpResponse(
            urlPath = "/integrations/WHATSAPP/templateLanguages",
            queryParams = hashMapOf<String, Any>("createdOnly" to true),
            null
        ) ?: return ErrorResult(
            ErrorFactory.localMessage(
                functionName,
                "httpResponse is null"
            ), SyncTarget.REMOTE
        )

        if (httpResponse.status != HttpStatusCode.OK) {
            return ErrorResult(
                ErrorFactory.networkError(functionName, httpResponse),
                SyncTarget.REMOTE
            )
        }

        val result = networkHelper.getHttpResponseAsText(httpResponse)
        val parsedResult =
            try {
                val array =
                    defaultJson.decodeFromString<GetTemplateLanguagesResponse>(result).data
                // A null data field becomes an empty list, as in the list call above.
                SuccessResult(array?.toList() ?: emptyList(), SyncTarget.REMOTE)
            } catch (e: Exception) {
                ErrorResult(
                    ErrorFactory.httpError(
                        functionName,
                        httpResponse,
                        result, e
                    ), SyncTarget.REMOTE
                )
            }
        return parsedResult
    }

    /**
     * The body here is a bare ZensaRio, not wrapped in a data field.
     */
    override suspend fun getWorkOrder(id: String): BaseResult<ZensaRio> {
        // This label matches the list call's, so errors from both methods carry the same name.
        val functionName = "getAllAlnoTor"
        val httpResponse = networkHelper.getHttpResponse(
            urlPath = "/alnoTor/${id}",
            null
        ) ?: return ErrorResult(
            ErrorFactory.localMessage(
                functionName,
                "httpResponse is null"
            ), SyncTarget.REMOTE
        )

        if (httpResponse.status != HttpStatusCode.OK) {
            return ErrorResult(
                ErrorFactory.networkError(functionName, httpResponse),
                SyncTarget.REMOTE
            )
        }

        val result = networkHelper.getHttpResponseAsText(httpResponse)
        val parsedResult =
            try {
                // Decoded as a single object, so a body wrapped in data would fail and fall to the
                // catch.
                val warning =
                    defaultJson.decodeFromString<ZensaRio>(result)
                SuccessResult(warning, SyncTarget.REMOTE)
            } catch (e: Exception) {
                ErrorResult(
                    ErrorFactory.httpError(
                        functionName,
                        httpResponse,
                        result, e
                    ), SyncTarget.REMOTE
                )
            }

        return parsedResult
    }
}
