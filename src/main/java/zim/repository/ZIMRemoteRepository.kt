/*
 * Sends a device's push-notification registration to a remote service, removes it again, and
 * fetches an installation id from that service. Each call builds a request against a base URL that
 * is read once from the service dependency when the repository is created, and adds service fields
 * through putServiceFields. Results are reported through the onSuccess and onFailure callbacks
 * rather than returned. Only status 200 counts as success; any other status is turned into an
 * ErrorInfo by ErrorFactory.networkError. Registering and deregistering send the same JSON body to
 * the same path and differ only in the HTTP method.
 */
package zim.repository

import io.ktor.client.HttpClient
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.ByteArrayContent
import io.ktor.utils.io.core.toByteArray
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

class ZIMRemoteRepository(private val httpClient: HttpClient, private val serviceDependency: ZIMServiceDependency) {
    /**
     * Stored once at construction, so later changes to resolvedUrl do not reach requests made by
     * this instance.
     */
    private val baseUrl = serviceDependency.resolvedUrl


    /**
     * The same body serves both register and deregister; deviceToken is sent as registrationToken
     * and deviceUID as installationId.
     */
    @Serializable
    data class RegisterForNotificationsBody(
        val bundleName: String,
        val registrationToken: String,
        val deviceInfo: String,
        val installationId: String,
        val osName: String,
        val osInfo: String,
        val deploymentType: ServerEnvironment? = null,
    )

    suspend fun registerForNotifications(
        bundleName: String,
        deviceToken: String,
        deviceInfo: String,
        deviceUID: String,
        osName: String,
        osInfo: String,
        deploymentType: ServerEnvironment?,
        onSuccess: () -> Unit,
        onFailure: (ErrorInfo) -> Unit
    ) {
        val functionName = "registerForNotifications"
        val paramBody = RegisterForNotificationsBody(
            bundleName = bundleName,
            registrationToken = deviceToken,
            deviceInfo = deviceInfo,
            installationId = deviceUID,
            osName = osName,
            osInfo = osInfo,
            deploymentType = deploymentType
        )
        val strBody = defaultJson.encodeToString<RegisterForNotificationsBody>(paramBody)
        /**
         * The JSON is serialized up front and wrapped with its content type, so the request sends
         * exactly these bytes.
         */
        val body = ByteArrayContent(strBody.toByteArray(), ContentType.Application.Json)
        val httpResponse = httpClient.request {
            url("$baseUrl/pns/register")
            putServiceFields(serviceDependency)
            setBody(body)
            method = HttpMethod.Post
        }
        /**
         * The check is for exactly 200, so a 201 or 204 from the service still goes to onFailure.
         */
        if (httpResponse.status == HttpStatusCode.OK) {
            onSuccess.invoke()
        } else {
            // Exceptions thrown by the request itself, such as connection errors, are not caught
            // here and leave this suspend function without reaching either callback.
            val errorTemp = ErrorFactory.networkError(functionName, httpResponse)
            onFailure.invoke(errorTemp)
        }
    }

    @Serializable
    data class GetInstallationIdData(val installationId: String)

    @Serializable
    data class GetInstallationIdResponse(val data: GetInstallationIdData)

    suspend fun getInstallationId(
        onSuccess: (String) -> Unit,
        onFailure: (ErrorInfo) -> Unit,
    ) {
        val functionName = "getInstallationId"
        val httpResponse = httpClient.request {
            url("$baseUrl/pns/installationId")
            putServiceFields(serviceDependency)
            method = HttpMethod.Get
        }
        if (httpResponse.status != HttpStatusCode.OK) {
            val errorTemp = ErrorFactory.networkError(functionName, httpResponse)
            onFailure.invoke(errorTemp)
        } else {
            val responseText = httpResponse.bodyAsText()
            // Expects a body shaped like {"data":{"installationId":"..."}}. A body of another
            // shape makes decoding throw, and that exception escapes instead of reaching
            // onFailure.
            val response = defaultJson.decodeFromString<GetInstallationIdResponse>(responseText)
            onSuccess.invoke(response.data.installationId)
        }
    }

    /**
     * Sends the same body as registerForNotifications to the same path.
     */
    suspend fun deregisterForNotifications(
        bundleName: String,
        deviceToken: String,
        deviceInfo: String,
        deviceUID: String,
        osName: String,
        osInfo: String,
        deploymentType: ServerEnvironment?,
        onSuccess: () -> Unit,
        onFailure: (ErrorInfo) -> Unit,
    ) {
        val functionName = "registerForNotifications"
        val paramBody = RegisterForNotificationsBody(
            bundleName = bundleName,
            registrationToken = deviceToken,
            deviceInfo = deviceInfo,
            installationId = deviceUID,
            osName = osName,
            osInfo = osInfo,
            deploymentType = deploymentType
        )
        val strBody = defaultJson.encodeToString<RegisterForNotificationsBody>(paramBody)
        val body = ByteArrayContent(strBody.toByteArray(), ContentType.Application.Json)
        val httpResponse = httpClient.request {
            url("$baseUrl/pns/register")
            putServiceFields(serviceDependency)
            setBody(body)
            // DELETE on the registration path, with the JSON body attached, is the only difference
            // from the register request.
            method = HttpMethod.Delete
        }
        if (httpResponse.status == HttpStatusCode.OK) {
            onSuccess.invoke()
        } else {
            val errorTemp = ErrorFactory.networkError(functionName, httpResponse)
            onFailure.invoke(errorTemp)
        }
    }
}
