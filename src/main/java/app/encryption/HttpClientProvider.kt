/*
 * Builds one shared Ktor client when the object first initializes, with lenient JSON content
 * negotiation, a 30-second request timeout and optional logging.
 */
package app.encryption

import app.secure.CryptService
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

object HttpClientProvider {
    private val json = Json {
        ignoreUnknownKeys = true

        isLenient = true

        encodeDefaults = true
    }

    val httpClient: HttpClient = HttpClient {
        // debugMode is read once, when this client is built, so later changes to it have no effect
        // on the client.
        if (CryptService.debugMode) {
            install(Logging) {
                // Messages go to SilentLogger, so even at LogLevel.ALL nothing is output.
                logger = SilentLogger()
                level = LogLevel.ALL
            }
        }
        install(ContentNegotiation) {
            json(json)
        }
        install(HttpTimeout) {
            requestTimeoutMillis = 30000
        }

    }

    class SilentLogger : Logger {
        // Discards all messages.
        override fun log(message: String) {
        }
    }
}
