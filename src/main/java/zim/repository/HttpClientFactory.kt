package zim.repository

import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.UserAgent
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.header
import io.ktor.http.HttpHeaders
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

/**
 * Shared JSON configuration.
 *
 * - ignoreUnknownKeys: ignores unexpected fields, avoiding deserialization errors on schema changes.
 * - isLenient: allows looser JSON parsing.
 * - coerceInputValues: replaces invalid input values with the property defaults where possible.
 * - encodeDefaults: ensures default values are included during serialization.
 */
internal val defaultJson: Json = Json {
    ignoreUnknownKeys = true
    isLenient = true
    coerceInputValues = true
    encodeDefaults = true
}

/**
 * Creates a fully configured [HttpClient] instance.
 *
 * @param userAgent the value used as the User-Agent header for all requests.
 * @param debug indicates whether the HTTP log output should be printed.
 * @return a pre-configured [HttpClient].
 */
internal fun createHttpClient(
    userAgent: String,
    buildId: String?,
    extraHeaders: Map<String, Any>?,
    authProvider: AuthTokenSource,
    configuration: ServiceConfig,
    debug: Boolean
): HttpClient = HttpClient {

    /**
     * Installs Ktor Content Negotiation using a predefined JSON configuration.
     */
    install(ContentNegotiation) {
        // This repeats the defaultJson settings in a separate instance, so a change to one must be
        // made to both.
        json(Json {
            ignoreUnknownKeys = true
            isLenient = true
            coerceInputValues = true
            encodeDefaults = true
        })
    }

    install(Logging) {
        logger = object : Logger {
            override fun log(message: String) {
                // Logging is always installed at LogLevel.ALL; debug only decides whether the
                // output is printed.
                if (debug) {
                    println("xxx HTTP call -> $message")
                }
            }
        }
        level = LogLevel.ALL
        // The token is masked in log output.
        sanitizeHeader { header -> header == HttpHeaders.Authorization }
    }
    install(HttpTimeout) {
        // One 60-second value limits both the whole request and socket inactivity.
        val timeoutMillis = 60_000L
        requestTimeoutMillis = timeoutMillis
        socketTimeoutMillis = timeoutMillis
    }
    install(UserAgent) {
        agent = userAgent
    }

    defaultRequest {
        // A null buildId adds no header.
        header("X-App-BuildID", buildId)
        extraHeaders?.let { headers ->
            headers.forEach { (key, value) ->
                header(key, value)
            }
        }
        // These are applied after extraHeaders; because header() appends, a key in both maps is
        // sent twice.
        if (configuration.getHeaders().isNotEmpty()) {
            configuration.getHeaders().forEach { (key, value) ->
                header(key, value)
            }
        }
    }

    Auth {
        providers.add(TokenAuthProvider { authProvider.getAuthToken().orEmpty() })
    }

}
