/*
 * Sends a blocking handshake POST with scope, algorithm, key size and a JSON-wrapped public key to
 * a fixed path under the given base URL. Every outcome becomes a HandshakeResponse: parsed JSON
 * and status on 2xx, ErrorData with body text and status otherwise, and ErrorData alone when an
 * exception is thrown.
 */
package app.encryption

import app.secure.CryptoConstants
import app.secure.HandshakeStatus
import handshake.ErrorData
import handshake.HandshakeResponse
import io.ktor.client.HttpClient
import io.ktor.client.request.headers
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

class HandshakeApi(var client: HttpClient) : RequestFactory {
    override fun createRequest(
        baseURL: String,
        scope: String,
        publicKey: String,
        headers: Map<String, String>?
    ): HandshakeResponse {
        // The public key is wrapped in a one-field JSON object, and its text is sent as a query
        // parameter rather than as the request body.
        val payload = JSONObject().apply {
            put(CryptoConstants.clientPublicKeyName, publicKey)
        }
        // runBlocking holds the calling thread until the request finishes, and each
        // return@runBlocking value becomes the method's result.
        return runBlocking {
            try {
                val response = client.request("$baseURL/zwaf/encryption/handshake") {
                    contentType(ContentType.Application.Json)
                    parameter(CryptoConstants.scopeName, scope)
                    parameter(
                        CryptoConstants.algorithmName,
                        CryptoConstants.rsaAlgorithm
                    )
                    parameter(CryptoConstants.sizeName, CryptoConstants.keySize)
                    parameter(CryptoConstants.dataName, payload.toString())
                    headers {
                        // The extra headers are optional, and a null map adds none.
                        headers?.forEach { (name, value) ->
                            append(name, value)
                        }
                    }
                    method = HttpMethod.Post
                }
                when {
                    response.status.isSuccess() -> {
                        // If a success body is not valid JSON, the JSONObject constructor throws
                        // and the catch below turns that into a failure.
                        val body = response.bodyAsText()
                        return@runBlocking HandshakeResponse(
                            null,
                            JSONObject(body),
                            response.status.value
                        )
                    }

                    else -> {
                        // A non-2xx status keeps its code and puts the raw response text into the
                        // exception message.
                        val statusCode = response.status.value
                        val error = ErrorData(
                            error = HandshakeStatus.handshake_failrue,
                            exception = Exception(response.bodyAsText())
                        )
                        return@runBlocking HandshakeResponse(error = error, statusCode = statusCode)
                    }
                }
            } catch (ex: Exception) {
                // Connection failures and body parse errors end up here, and no status code is
                // passed on.
                val error = ErrorData(
                    error = HandshakeStatus.handshake_failrue,
                    exception = ex
                )
                return@runBlocking HandshakeResponse(error = error)
            }
        }
    }
}
