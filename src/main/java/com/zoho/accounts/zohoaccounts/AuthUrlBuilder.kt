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

    /**
     * The in-app notification (promotion) endpoint of the user's accounts server, with the params:
     * the pending notification is read from it, and feedback on one is posted to it.
     */
    @JvmStatic
    fun build(context: Context?, user: CurrentUser, params: Map<String, String>): String =
        Uri.parse(user.accountsServer.orEmpty().ifEmpty { server() } + "/api/v1/mics/notification").buildUpon()
            .apply { params.forEach { (key, value) -> appendQueryParameter(key, value) } }
            .build().toString()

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

    /** The accounts server of a data centre (its URL), or the configured one. */
    @JvmStatic
    fun buildBaseUrl(context: Context?, accountsDomain: String?): String = accountsDomain?.takeIf { it.isNotEmpty() } ?: server()

    /** Where a web session's temporary token is asked for. */
    @JvmStatic
    fun buildTempTokenUrl(baseUrl: String): String = "$baseUrl/oauth/v2/mobile/temptoken"

    /** The account pages a web session opens. */
    @JvmStatic
    fun getAddSecondaryMailURL(): String = server() + "/u/h#profile/personal/emails"

    @JvmStatic
    fun getReAuthURL(): String = server() + "/u/h#reauth"

    @JvmStatic
    fun getCloseAccountURL(): String = server() + "/u/h#profile/personal/close_account"

    /** Opens url signed in with the temporary token; the extra params go along. */
    @JvmStatic
    fun buildAuthorizedUrl(baseUrl: String, tempToken: String?, url: String, params: Map<String?, String?>?): String =
        Uri.parse("$baseUrl/oauth/v2/mobile/websession").buildUpon()
            .appendQueryParameter("temp_token", tempToken)
            .appendQueryParameter("serviceurl", url)
            .apply { params?.forEach { (key, value) -> if (key != null) appendQueryParameter(key, value) } }
            .build().toString()

    /** The re-authentication page, optionally without the account change link. */
    @JvmStatic
    fun buildReAuthUrl(baseUrl: String, tempToken: String?, hideChange: String?, url: String, params: Map<String, String>): String =
        buildAuthorizedUrl(baseUrl, tempToken, url, params + ("hide_change" to (hideChange ?: params["hide_change"])))

    /** A signed-in web session for an in-app browser. */
    @JvmStatic
    fun buildWebSessionUrl(baseUrl: String, tempToken: String?): String =
        "$baseUrl/oauth/v2/mobile/websession?temp_token=" + encodeComponent(tempToken)
}
