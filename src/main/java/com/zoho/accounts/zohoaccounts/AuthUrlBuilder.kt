package com.zoho.accounts.zohoaccounts

import android.content.Context
import android.net.Uri
import java.net.URLEncoder

/** The accounts server's URLs that the sign-in SDK's internals call. */
object AuthUrlBuilder {
    private fun server(): String = IAMConfig.getInstance().getServerUrl()

    /** The token endpoint of an accounts server. */
    @JvmStatic
    fun build(accountsUrl: String): String = "$accountsUrl/oauth/v2/token"

    /** The sign-in page, with the redirect and the extra params (a federated token, the new-app flag). */
    @JvmStatic
    fun buildAuthUrl(context: Context?, redirectUri: String, params: Map<String, String>): String {
        val config = IAMConfig.getInstance()
        return Uri.parse(server() + "/oauth/v2/mobile/auth").buildUpon()
            .appendQueryParameter("client_id", config.cid)
            .appendQueryParameter("redirect_uri", redirectUri)
            .appendQueryParameter("scope", config.scope)
            .appendQueryParameter("response_type", "code")
            .apply { params.forEach { (key, value) -> appendQueryParameter(key, value) } }
            .build().toString()
    }

    /** The federated sign-in endpoint that trades a provider's id data for a sign-in token, for the scopes. */
    @JvmStatic
    fun generateNonce(scope: String): String = server() + "/oauth/v2/mobile/federated/signin?scope=" + encodeComponent(scope)

    /** The endpoint that gives a JWT for a refresh token. */
    @JvmStatic
    fun encode(refreshToken: String?): String = server() + "/oauth/v2/mobile/jwt?refresh_token=" + encodeComponent(refreshToken)

    /** The endpoint that gives a remote login key for a token. */
    @JvmStatic
    fun encodeValue(token: String?): String = server() + "/oauth/v2/mobile/remotelogin?token=" + encodeComponent(token)

    private fun encodeComponent(value: String?): String = URLEncoder.encode(value.orEmpty(), "UTF-8")
}
