package com.zoho.accounts.zohoaccounts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.RestrictionsManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.WebView
import app.model.AuthResultCallback
import app.model.ErrorCode
import app.model.IAMTokenCallback2
import app.model.IamToken
import app.model.i1_2
import app.model.q_2
import app.model.z_2
import account.storage.IamOAuthToken
import app.model.AppUser
import app.model.TokenDatabase
import org.json.JSONObject
import valtarix.ValtaRixConfigs
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The sign-in SDK's facade, as the app calls it: k_2.a.a(context) (k_2.G(context), or k_2.a(context)
 * in Kotlin) gives the one instance. It signs the user in on the accounts server's hosted page (E0,
 * then b0 on the redirect back to the app), keeps the user and the tokens, refreshes the access
 * token with the refresh token (S, V), signs out and revokes the refresh token (x0), and rewrites
 * URLs for the user's data centre (g1).
 * The accounts server is the first data centre's URL; the system property "accounts.url" points it
 * at another server (such as a stand-in on this machine).
 */
class k_2 private constructor(context: Context) {

    /** Told how a logout (x0) ended: onLogoutSuccess, or a() when the accounts server refused or could not be reached. */
    interface b_2 {
        fun onLogoutSuccess()

        fun a()
    }

    /** Gives the instance. */
    class a_2 internal constructor() {
        fun a(context: Context): k_2 =
            instance ?: synchronized(this) { instance ?: k_2(context).also { instance = it } }

        operator fun invoke(context: Context): k_2 = a(context)
    }

    companion object {
        @JvmField
        val a = a_2()

        const val ACCOUNTS_URL_PROPERTY = "accounts.url"

        /** Set (e.g. to a server on this machine), the app's server URLs that g1 gives keep their path and query on this base. */
        const val API_URL_PROPERTY = "api.url"

        @Volatile
        internal var instance: k_2? = null
            private set

        @JvmStatic
        fun G(context: Context): k_2 = a.a(context)

        /** G under the name the SDK's internals (AccountsManager) call. */
        @JvmStatic
        fun getInstance(context: Context?): k_2 = a.a(context!!)
    }

    /** A new random state for a redirect back from the accounts server, kept to match the answer. */
    fun generateState(context: Context, requestCode: Int): String {
        val state = java.util.UUID.randomUUID().toString()
        prefs.edit().putString("pending_state", state).apply()
        return state
    }

    /** A token call of the SDK's internals failed for a user of domain: callback hears the error. */
    fun handleIamToken(domain: String?, token: IamToken, callback: model.IAMTokenCallback) {
        callback.onError(token.errorCode ?: ErrorCode.general_error)
    }

    /** Keeps the signed-in user's details that the internals fetched (e-mail, display name). */
    fun updateUser(user: CurrentUser) {
        if (prefs.getString("zuid", null) != user.zuid) return
        prefs.edit().putString("email", user.email).putString("display_name", user.displayName).apply()
    }

    internal val appContext: Context = context.applicationContext ?: context
    private val prefs = appContext.getSharedPreferences("accounts_sdk", Context.MODE_PRIVATE)
    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())
    internal val clientId: String = appContext.packageName
    /** The redirect that the app's manifest routes to LoginRedirectionActivity, which hands it to b0. */
    internal val redirectUri: String = "com.zoho.platform.fsm://signin"
    internal var scopes = ""
        private set
    private var logTag: String? = null
    private var dataCenters: List<v_2> = listOf(v_2.h())
    private var environment = z_2.LIVE

    /** The login callback of E0, answered when the redirect reaches b0. */
    private var pendingLogin: IAMTokenCallback2? = null

    /** Sets the scopes to ask for; with logging on, requests are logged under appName. */
    fun f0(scopes: String, appName: String, logging: Boolean) {
        this.scopes = scopes
        logTag = if (logging) appName else null
    }

    /** Sets the data centres offered at sign-in (the first is the default) and the environment. */
    fun Z0(dataCenters: List<i1_2>, environment: z_2) {
        if (dataCenters.isNotEmpty()) this.dataCenters = dataCenters.map { it.dataCenter }
        this.environment = environment
    }

    /** The data centres offered at sign-in (the chooser lists them). */
    fun offeredDataCenters(): List<v_2> = dataCenters

    internal fun accountsUrl(): String =
        System.getProperty(ACCOUNTS_URL_PROPERTY)?.takeIf { it.isNotEmpty() }
            ?: DcSelectionStore.getInstance().selectedLocation?.dataCenter?.url ?: dataCenters.first().url

    /** Opens the accounts server's sign-in page; the answer reaches callback once b0 has the redirect. */
    fun E0(activity: Activity, callback: IAMTokenCallback2) {
        pendingLogin = callback
        callback.onTokenFetchStarted()
        val state = generateState(activity, 0)
        val uri = Uri.parse(accountsUrl() + "/oauth/v2/mobile/auth").buildUpon()
            .appendQueryParameter("state", state)
            .appendQueryParameter("client_id", clientId)
            .appendQueryParameter("redirect_uri", redirectUri)
            .appendQueryParameter("scope", scopes)
            .appendQueryParameter("response_type", "code")
            .build()
        activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    /**
     * Handles the sign-in redirect that opened activity: trades its code for tokens, loads the
     * user's details, stores both and answers the callback of E0. The activity is finished.
     */
    fun b0(activity: Activity) {
        val data = activity.intent?.data
        activity.finish()
        val callback = pendingLogin
        pendingLogin = null
        val error = data?.getQueryParameter("error")
        val code = data?.getQueryParameter("code")
        val expectedState = prefs.getString("pending_state", null)
        prefs.edit().remove("pending_state").apply()
        if (code == null) {
            deliver(callback, IamToken(if (error != null) ErrorCode.fromName(error) else ErrorCode.user_cancelled))
            return
        }
        if (expectedState == null || data.getQueryParameter("state") != expectedState) {
            deliver(callback, IamToken(ErrorCode.general_error))
            return
        }
        val server = data.getQueryParameter("accounts-server")
            ?.takeIf { s -> s == accountsUrl() || dataCenters.any { it.url == s } } ?: accountsUrl()
        val location = data.getQueryParameter("location") ?: dataCenters.first().domain.location
        executor.execute {
            deliver(callback, signIn(server, location, code))
        }
    }

    private fun signIn(server: String, location: String, code: String): IamToken {
        return try {
            val answer = post(
                "$server/oauth/v2/token",
                mapOf(
                    "grant_type" to "authorization_code",
                    "client_id" to clientId,
                    "redirect_uri" to redirectUri,
                    "code" to code
                )
            )
            if (answer.has("error")) return IamToken(ErrorCode.fromName(answer.optString("error")))
            val accessToken = answer.getString("access_token")
            val expiry = System.currentTimeMillis() + answer.optLong("expires_in")
            val info = get("$server/user/info", accessToken)
            if (info.has("error")) return IamToken(ErrorCode.fromName(info.optString("error")))
            prefs.edit()
                .putString("zuid", info.getString("ZUID"))
                .putString("email", info.optString("Email"))
                .putString("display_name", info.optString("Display_Name"))
                .putString("location", location)
                .putString("scopes", answer.optString("scope", scopes))
                .putString("accounts_server", server)
                .putString("refresh_token", answer.getString("refresh_token"))
                .putString("access_token", accessToken)
                .putLong("expiry", expiry)
                .apply()
            // The SDK's token store, where TokenHandler finds the access token that it refreshes.
            TokenDatabase.getInstance(appContext).saveToken(info.getString("ZUID"), "AT", accessToken, expiry, answer.optString("api_domain"))
            IamToken(accessToken, expiry)
        } catch (e: IOException) {
            log(e)
            IamToken(ErrorCode.NETWORK_ERROR)
        } catch (e: org.json.JSONException) {
            log(e)
            IamToken(ErrorCode.invalid_json_response)
        }
    }

    /** The signed-in user, or null. */
    fun D(): s_2? {
        val zuid = prefs.getString("zuid", null) ?: return null
        return s_2(
            zuid,
            prefs.getString("email", "")!!,
            prefs.getString("display_name", "")!!,
            prefs.getString("location", "us")!!,
            prefs.getString("scopes", "")!!,
            prefs.getString("accounts_server", accountsUrl())!!
        )
    }

    /** Answers callback on the main thread with an unexpired access token, refreshed first when it has expired. */
    fun S(callback: IAMTokenCallback2) {
        callback.onTokenFetchStarted()
        executor.execute { deliver(callback, token()) }
    }

    /** An unexpired access token, refreshed first when needed; null when there is none. Blocks (up to 30 s): not for the main thread. */
    fun V(): IamToken? = token().takeIf { it.token != null }

    @Synchronized
    internal fun token(): IamToken {
        val user = D() ?: return IamToken(ErrorCode.user_not_signed_in)
        val accessToken = prefs.getString("access_token", null)
        val expiry = prefs.getLong("expiry", 0L)
        if (accessToken != null && expiry > System.currentTimeMillis()) return IamToken(accessToken, expiry)
        // The SDK's TokenHandler refreshes it with the refresh token; its answer comes on the main thread.
        val appUser = AppUser().apply {
            zuid = user.zuid
            email = user.s()
            location = user.y()
            baseUrl = user.accountsServer
            currScopes = prefs.getString("scopes", "")
            status = 1
        }
        val refreshToken = IamOAuthToken().apply {
            zuid = user.zuid
            token = prefs.getString("refresh_token", "")!!
            type = "RT"
        }
        val answer = LinkedBlockingQueue<IamToken>()
        TokenHandler.getInstance(appContext).getToken(object : model.IAMTokenCallback() {
            override fun onSuccess(iamToken: IamToken) {
                answer.add(iamToken)
            }

            override fun onError(errorCode: ErrorCode) {
                answer.add(IamToken(errorCode))
            }
        }, AppUserDetails(appUser, listOf(refreshToken)), true, false)
        val refreshed = answer.poll(30, TimeUnit.SECONDS) ?: return IamToken(ErrorCode.NETWORK_ERROR)
        if (refreshed.errorCode != ErrorCode.OK) return IamToken(refreshed.errorCode)
        prefs.edit().putString("access_token", refreshed.token).putLong("expiry", refreshed.expiry).apply()
        return IamToken(refreshed.token, refreshed.expiry)
    }

    /** Extra request headers that the device's management (the app restrictions) sets. */
    class MdmConfig(val headers: Map<String, String>?)

    /** The managed configuration's string entries as headers for user's web sessions; null without any. */
    fun P(user: s_2): MdmConfig? {
        val manager = appContext.getSystemService(Context.RESTRICTIONS_SERVICE) as? RestrictionsManager ?: return null
        val restrictions = manager.applicationRestrictions
        val headers = restrictions.keySet().mapNotNull { key -> restrictions.getString(key)?.let { key to it } }.toMap()
        return if (headers.isEmpty()) null else MdmConfig(headers)
    }

    /**
     * Opens url (on user's data centre) in webView as user: with an unexpired access token in the
     * Authorization header and extraHeaders. callback hears of the token, or of why there is none.
     */
    fun C0(url: String, user: s_2, callback: IAMTokenCallback2, webView: WebView, extraHeaders: Map<String, String>) {
        callback.onTokenFetchStarted()
        executor.execute {
            val token = if (D()?.zuid == user.zuid) token() else IamToken(ErrorCode.user_not_signed_in)
            mainHandler.post {
                val error = token.errorCode
                if (error != null) {
                    callback.onTokenFetchFailed(error)
                } else {
                    webView.loadUrl(g1(url) ?: url, extraHeaders + ("Authorization" to "Bearer " + token.token))
                    callback.onTokenFetchComplete(token)
                }
            }
        }
    }

    /** Signs the user out: revokes the refresh token on the accounts server, then forgets the user and tokens. */
    fun x0(listener: b_2) {
        executor.execute {
            val user = D()
            val ok = try {
                if (user != null) {
                    val token = URLEncoder.encode(prefs.getString("refresh_token", ""), "UTF-8")
                    val answer = post(user.accountsServer + "/oauth/v2/token/revoke?token=$token", emptyMap())
                    !answer.has("error")
                } else {
                    true
                }
            } catch (e: IOException) {
                log(e)
                false
            } catch (e: org.json.JSONException) {
                log(e)
                false
            }
            if (ok) prefs.edit().clear().commit()
            mainHandler.post { if (ok) listener.onLogoutSuccess() else listener.a() }
        }
    }

    /**
     * url (with or without its scheme) on the signed-in user's data centre: its host's top-level
     * domain becomes the data centre's. URLs stay as they are for the default domain or with no user.
     * With the system property api.url set, every URL keeps its path and query on that base instead.
     */
    fun g1(url: String): String? {
        val withScheme = if (url.contains("://")) url else "https://$url"
        System.getProperty(API_URL_PROPERTY)?.takeIf { it.isNotEmpty() }?.let { base ->
            val rest = withScheme.substringAfter("://")
            val start = rest.indexOfFirst { it == '/' || it == '?' || it == '#' }
            return base.trimEnd('/') + if (start < 0) "" else rest.substring(start)
        }
        val location = D()?.y() ?: return withScheme
        val domain = q_2.entries.firstOrNull { it.location == location } ?: q_2.COM
        if (domain == q_2.COM) return withScheme
        val host = Uri.parse(withScheme).host ?: return withScheme
        if (!host.contains('.')) return withScheme
        return withScheme.replaceFirst(host, host.substringBeforeLast('.') + "." + domain.tld)
    }

    /**
     * Scope enhancement: asks the accounts server for user's token with the scopes added (a
     * space- or comma-separated list). When user already holds them all and forceEnhance is false, callback gets
     * onFailure with scope_already_enhanced. The answer reaches callback on the main thread.
     */
    fun t(configs: ValtaRixConfigs, user: s_2, scopes: String, showProgress: Boolean, callback: AuthResultCallback, forceEnhance: Boolean) {
        val wanted = scopes.split(',', ' ').filter { it.isNotBlank() }.toSet()
        val held = prefs.getString("scopes", "").orEmpty().split(',', ' ').filter { it.isNotBlank() }.toSet()
        if (!forceEnhance && held.containsAll(wanted)) {
            mainHandler.post { callback.onFailure(IamToken(ErrorCode.scope_already_enhanced)) }
            return
        }
        executor.execute {
            val token = enhance(user, (held + wanted).joinToString(","))
            mainHandler.post { if (token.errorCode != null) callback.onFailure(token) else callback.onSuccess(token) }
        }
    }

    /** Scope enhancement for the scopes set by f0. */
    fun u(configs: ValtaRixConfigs, user: s_2, showProgress: Boolean, callback: AuthResultCallback) =
        t(configs, user, scopes, showProgress, callback, true)

    @Synchronized
    private fun enhance(user: s_2, scopes: String): IamToken = try {
        val answer = post(
            user.accountsServer + "/oauth/v2/token",
            mapOf(
                "grant_type" to "refresh_token",
                "client_id" to clientId,
                "refresh_token" to prefs.getString("refresh_token", "")!!,
                "scope" to scopes
            )
        )
        if (answer.has("error")) {
            IamToken(ErrorCode.fromName(answer.optString("error")))
        } else {
            val newToken = answer.getString("access_token")
            val newExpiry = System.currentTimeMillis() + answer.optLong("expires_in")
            prefs.edit().putString("access_token", newToken).putLong("expiry", newExpiry)
                .putString("scopes", answer.optString("scope", scopes)).apply()
            IamToken(newToken, newExpiry)
        }
    } catch (e: IOException) {
        log(e)
        IamToken(ErrorCode.NETWORK_ERROR)
    } catch (e: org.json.JSONException) {
        log(e)
        IamToken(ErrorCode.invalid_json_response)
    }

    private fun deliver(callback: IAMTokenCallback2?, token: IamToken) {
        if (callback == null) return
        mainHandler.post {
            val error = token.errorCode
            if (error != null) callback.onTokenFetchFailed(error) else callback.onTokenFetchComplete(token)
        }
    }

    private fun post(url: String, form: Map<String, String>): JSONObject {
        val body = form.entries.joinToString("&") { URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8") }
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        connection.outputStream.use { it.write(body.toByteArray()) }
        return read(connection)
    }

    private fun get(url: String, accessToken: String): JSONObject {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.setRequestProperty("Authorization", "Bearer $accessToken")
        return read(connection)
    }

    private fun read(connection: HttpURLConnection): JSONObject {
        try {
            val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
            val text = stream?.bufferedReader()?.use { it.readText() } ?: ""
            logTag?.let { Log.d(it, connection.url.path + " " + connection.responseCode) }
            return JSONObject(text)
        } finally {
            connection.disconnect()
        }
    }

    private fun log(e: Exception) {
        logTag?.let { Log.w(it, "accounts request failed", e) }
    }
}

/** The facade under the name the SDK's internals give it. */
typealias AccountsManager = k_2
