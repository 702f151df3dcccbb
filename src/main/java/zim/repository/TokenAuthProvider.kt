/*
 * Attaches an Authorization header built from a fixed prefix and a token that a suspend function
 * supplies, calling that function anew for each request, so that a changed token shows up on the
 * next call.
 */
package zim.repository

import io.ktor.client.plugins.auth.AuthProvider
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.http.HttpHeaders
import io.ktor.http.auth.HttpAuthHeader

/**
 * Auth provider that sends the loaded OAuth token in the Authorization header of every request.
 */
class TokenAuthProvider(private val loadToken: suspend () -> String) : AuthProvider {

    /**
     * Being true, the header is added before any server challenge, not only after a 401 reply.
     */
    @Deprecated("Please use sendWithoutRequest function instead")
    override val sendWithoutRequest: Boolean = true

    /**
     * Accepts every challenge scheme.
     */
    override fun isApplicable(auth: HttpAuthHeader): Boolean = true

    override suspend fun addRequestHeaders(request: HttpRequestBuilder, authHeader: HttpAuthHeader?) {
        // An empty token yields the prefix followed by a single space.
        request.header(HttpHeaders.Authorization, "$TOKEN_PREFIX ${loadToken()}")
    }

    companion object {
        const val TOKEN_PREFIX = "Zoho-oauthtoken"
    }
}
