/*
 * Opens signed-in account pages (adding a secondary email, reauthentication, closing an account,
 * or any web session) by trading the user's auth headers for a short-lived temp token. Each public
 * entry point calls onStart, builds a JSON body holding an action and a redirect_uri, and hands it
 * to a private helper. The helper runs on an IO coroutine in GlobalScope, reads the state back out
 * of the redirect URI, posts the body to the temp-token URL, and then switches to Main. There it
 * either opens ChromeTabActivity or loads a URL into a WebView. Results reach IAMTokenCallback2
 * directly on errors and in the WebView path; in the Chrome tab paths the callback is instead
 * registered with IAMOAuth2SDKImpl.setTokenCallback.
 */
package com.zoho.accounts.zohoaccounts

import android.content.Context
import android.content.Intent
import android.webkit.WebView
import app.model.AuthToken
import app.model.ErrorCode
import app.model.IAMTokenCallback2
import app.model.IamToken
import app.networking.NetworkingUtil
import java.net.URI
import java.net.URISyntaxException
import java.net.URLDecoder
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class WebSessionHandler {
    companion object {

        private var instance: WebSessionHandler? = null
        /**
         * Returns one shared handler, creating it on the first call and handing back the same
         * instance afterwards.
         */
        fun getOrCreate(): WebSessionHandler {
            if (instance == null) {
                instance = WebSessionHandler()
            }
            return instance!!
        }
    }



    /*
        @param context
        @param userData                 - CurrentUser object
        @param callback
        @param extraParams              - "action" --> sent as the action of the session
     */
     fun addSecondaryEmail(
            context: Context?,
            userData: CurrentUser,
            callback: IAMTokenCallback2,
            extraParams: java.util.HashMap<String?, String?>,
        ) {

        callback.onStart()
        val jsonbody = org.json.JSONObject()
        val redirectUri = getRedirectUri(context)
        jsonbody.put("redirect_uri", redirectUri)
        // With org.json, putting a null value removes the key, so an extraParams map without
        // "action" sends a body with no action at all.
        jsonbody.put("action", extraParams["action"])

        val serverUrl = AuthUrlBuilder.getAddSecondaryMailURL()

        // forceNewToken is true here, so a stored temp token is never reused and the fresh one is
        // not saved; extraParams also become the additional parameters of the authorized URL.
        getTempTokenAndOpenAuthorizedSession(
            context,
            userData,
            jsonbody,
            serverUrl,
            callback,
            true,
            extraParams
        )

    }


    fun reauthenticate(
            context: Context?,
            userData: CurrentUser,
            hideChange: String?,
            callback: IAMTokenCallback2?,
        ) {
        if (callback != null) {
            callback.onStart()
        }

        val jsonbody = org.json.JSONObject()
        jsonbody.put("action", "reauth")
        val redirectUri = getRedirectUri(context)
        jsonbody.put("redirect_uri", redirectUri)

        val serverUrl = AuthUrlBuilder.getReAuthURL()

        // Reauthentication always fetches a fresh temp token and never stores it, whatever is
        // already in the token database.
        getTempTokenAndOpenReAuthAuthorizedSession(
            context,
            userData,
            jsonbody,
            serverUrl,
            callback,
            hideChange,
        )

    }


fun closeAccount(
        context: Context?,
        userData: CurrentUser,
        callback: IAMTokenCallback2?,
    ) {
    if (callback != null) {
        callback.onStart()
    }

    val jsonbody = org.json.JSONObject()
    jsonbody.put("action", "close_account")
    val redirectUri = getRedirectUri(context)
    jsonbody.put("redirect_uri", redirectUri)


    val serverUrl = AuthUrlBuilder.getCloseAccountURL()

    // forceNewToken is false, so a stored "TT" token for this user is reused when AppUtils says
    // one is available, and a newly fetched one is saved.
    getTempTokenAndOpenAuthorizedSession(
        context,
        userData,
        jsonbody,
        serverUrl,
        callback,
        false,
    )

}


fun openWebSession(
        context: Context?,
        userData: CurrentUser,
        url: String,
        callback: IAMTokenCallback2?,
        webView: WebView?,
        additionalHeaders: Map<String, String>?,
    ) {
        if (callback != null) {
            callback.onStart()
        }

        val jsonbody = org.json.JSONObject()
        jsonbody.put("action", "websession")
        // Here redirect_uri is the caller's own URL rather than a generated state URL, so the
        // state later read from it is empty unless that URL's query carries "state=".
        jsonbody.put("redirect_uri", url)

        getTempTokenAndGetUrlToOpenAuthorizedSession(
            context,
            userData,
            jsonbody,
            callback,
            webView,
            additionalHeaders,
        )

    }


    /**
     * Later puts win on equal keys: the SDK's auth headers for the user come first, then
     * X-Client-Id, then the AppUtils header params. A null context throws on the !! before any
     * header is built.
     */
    private suspend fun getHeaderForTempToken(mContext: Context?, userData: CurrentUser): MutableMap<String, String> {
        val authHeaders = IAMOAuth2SDKImpl.getInstance(mContext!!).getAuthHeaders(userData)
        val cid = FeaturesFragment.getInstance().cid
        authHeaders["X-Client-Id"] = cid
        val kAuthHeader = AppUtils.getHeaderParam(mContext)
        authHeaders.putAll(kAuthHeader)
        return authHeaders

    }
    private fun getRedirectUri(context: Context?): String {
        val accountsManager = AccountsManager.getInstance(context)
        // Fetching state
        var redirectUri: String
        var state = accountsManager.generateState(context!!, -1)
        redirectUri = FeaturesFragment.getInstance().redirectBaseUrl + "?state=" + state
        return redirectUri

    }
    /**
     * Returns "" when the URI does not parse, has no query, or lacks "state=". Otherwise it takes
     * everything after the first "state=", so the query "state=s1&x=2" gives "s1&x=2", and then
     * URL-decodes it, returning "" if decoding rejects the text.
     */
    fun getStateFromRedirectUri(jsonObject: JSONObject): String {
        val redirectUrl = jsonObject.optString("redirect_uri") ?: return ""
        val uri = try { URI(redirectUrl) } catch (e: URISyntaxException) { return "" }
        val query = uri.query ?: return ""
        val queryParamKey = "state="
        val state = query.substringAfter(queryParamKey, "")
        return try { URLDecoder.decode(state, "UTF-8") } catch (e: IllegalArgumentException) { "" }
    }
    private suspend fun getTempToken(
            mContext: Context?,
            userData: CurrentUser,
            body: JSONObject,
            shouldSaveTokeToDb: Boolean,
            state: String,

            ): IamToken {

        // The request wraps the caller's body under a "token" key and goes to the temp-token URL
        // under the accounts domain.
        val url = AuthUrlBuilder.buildTempTokenUrl(AuthUrlBuilder.buildBaseUrl(mContext, IAMOAuth2SDKImpl.getAccountsDomain()))

        val jsonObject = org.json.JSONObject()
        jsonObject.put("token", body)

            val sdk = IAMOAuth2SDKImpl.getInstance(mContext!!)
            val header = getHeaderForTempToken(mContext, userData)
            // When the headers fail AppUtils.isValidHeader, no request is made and
            // invalid_authtoken is returned.
            if (AppUtils.isValidHeader(header)) {
                val apiResponse = NetworkingUtil.getInstance(mContext)?.postJson(url, jsonObject.toString(), header)!!
                val response = apiResponse.getResponse()
                // Success needs all four: a successful call, a "message" field, no "errors" field,
                // and a status_code other than "500". The message itself is the temp token.
                if (apiResponse.isSuccess() && response.has("message") && !response.has("errors") && response.optString(
                        "status_code"
                    ) != "500"
                ) {
                    val tempToken = response.optString("message")
                    val tokenExpiryDate = Calendar.getInstance(Locale.ENGLISH)
                    // The expiry is computed locally as now plus four minutes. For example, a
                    // token fetched at 10:00 is treated as expiring at 10:04 in milliseconds since
                    // the epoch.
                    tokenExpiryDate.add(Calendar.MINUTE, 4)
                    if(shouldSaveTokeToDb){
                        sdk.saveTokenToDb(
                            userData.getUserId(),
                            tempToken,
                            tokenExpiryDate.getTimeInMillis(),
                            state
                        )
                    }
                    // "-1" fills the AuthToken's second field, and the parsed state is kept
                    // alongside the token and its expiry.
                    val iamTokenObject = IamToken(AuthToken(tempToken,"-1", state, tokenExpiryDate.getTimeInMillis()))

                    return iamTokenObject
                } else if (response == null) {
                    val errorCode = apiResponse.getErrorCode() ?: ErrorCode.null_pointer_exception
                    errorCode.exception = apiResponse.getError()
                    return IamToken(errorCode)
                } else {
                    // These branches set the exception on the shared ErrorCode constant before
                    // returning it. An "errors" response whose message equals
                    // invalid_external_url's description maps to that code, and every other
                    // failure maps to temp_token_not_available.
                    if (response.has("errors") && ErrorCode.invalid_external_url.description == response.optString("message")) {
                        ErrorCode.invalid_external_url.exception = Throwable("Temp Token not available")
                        return IamToken(ErrorCode.invalid_external_url)
                    }
                    ErrorCode.temp_token_not_available.exception = Throwable("Temp Token not available")
                    return (IamToken(ErrorCode.temp_token_not_available))
                }
            } else {
                ErrorCode.invalid_authtoken.exception = Throwable("Invalid header")
                return IamToken(ErrorCode.invalid_authtoken)
            }
    }



    private fun getTempTokenAndGetUrlToOpenAuthorizedSession(
            context: Context?,
            userData: CurrentUser,
            body: JSONObject,
            callback: IAMTokenCallback2?,
            webView: WebView?,
            additionalHeaders: Map<String, String>?,
        ) {

        // GlobalScope ties the work to no lifecycle. The network call runs on IO and the result is
        // delivered on Main, because the WebView and callbacks are touched there.
        GlobalScope.launch(Dispatchers.IO) {
            val state = getStateFromRedirectUri(body)
            // WebView sessions never save the token and never look up a stored one.
            val result = getTempToken(context, userData, body, false, state)
            withContext(Dispatchers.Main) {
                // Switch to the main thread to update UI
                loadUrlInWebView(context, result, callback, webView, additionalHeaders)
            }
        }
    }


    // When forceNewToken is false a stored temp token is reused, and a newly fetched one is stored
    private fun getTempTokenAndOpenAuthorizedSession(
            context: Context?,
            userData: CurrentUser,
            body: JSONObject,
            url: String,
            callback:IAMTokenCallback2?,
            forceNewToken: Boolean,
            additionalHeaders: java.util.HashMap<String?, String?>? = null
        ) {

        GlobalScope.launch(Dispatchers.IO) {
            // A stored token is fetched even when it will be ignored because forceNewToken is
            // true.
            val validTokenInfo = findTokenInfoByState(userData.getUserId())
            if (AppUtils.isTokenAvailable(validTokenInfo)&& !forceNewToken) {
                withContext(Dispatchers.Main) {
                    // Switch to the main thread to update UI
                    loadAuthorizedUrlResult(context, url,IamToken(validTokenInfo), callback, additionalHeaders)
                }
            } else {
                val state = getStateFromRedirectUri(body)
                // The save flag is the inverse of forceNewToken, so only the reusing flow
                // (closeAccount) persists tokens.
                val result = getTempToken(context, userData, body, !forceNewToken, state)
                withContext(Dispatchers.Main) {
                    // Switch to the main thread to update UI
                    loadAuthorizedUrlResult(context, url, result, callback, additionalHeaders)
                }
            }
        }
    }


private fun getTempTokenAndOpenReAuthAuthorizedSession(
            context: Context?,
            userData: CurrentUser,
            body: JSONObject,
            url: String,
            callback:IAMTokenCallback2?,
            hideChange: String?,
        ) {

        GlobalScope.launch(Dispatchers.IO) {
            val state = getStateFromRedirectUri(body)
            val result = getTempToken(context, userData, body, false, state)
            withContext(Dispatchers.Main) {
                // Switch to the main thread to update UI
                loadReAuthUrlResult(context, url,hideChange, result, callback,)
            }
        }
    }

    /**
     * Despite the name, the lookup is by user id and the fixed type "TT", not by state; a null
     * token database throws on the !!.
     */
    private fun findTokenInfoByState(userId: String?): AuthToken? {
        val tokenDatabase = IAMOAuth2SDKImpl.getTokenDatabase()
        val tokenInfo = tokenDatabase!!.getAuthToken(userId, "TT")
        return tokenInfo

    }
    private fun loadAuthorizedUrlResult(
            context: Context?,
            url: String,
            result: IamToken,
            callback: IAMTokenCallback2?,
            additionalHeaders: java.util.HashMap<String?, String?>?
        ) {
        // On success the callback is not called here; it is registered globally so that the Chrome
        // tab flow can report back later. On failure it gets onError at once.
        if (ErrorCode.OK == result.errorCode) {// if Able to fetch result as success
            IAMOAuth2SDKImpl.setTokenCallback(callback)
            val buildBaseUrl = AuthUrlBuilder.buildBaseUrl(context, IAMOAuth2SDKImpl.getAccountsDomain())
            val accountsWebLink = AuthUrlBuilder.buildAuthorizedUrl(buildBaseUrl, result.token, url, additionalHeaders)
            startChromeTab(context, accountsWebLink)

        } else {
            callback?.onError(result.errorCode)
        }
    }
    private fun loadReAuthUrlResult(
            context: Context?,
            url: String,
            hideChange: String?,
            result: IamToken,
            callback: IAMTokenCallback2?,
        ) {
        var paramMap = HashMap<String, String>()
        // hide_change is always "true" in this map, independent of the hideChange argument, which
        // is passed to buildReAuthUrl separately.
        paramMap.put("hide_change", "true")

        if (ErrorCode.OK == result.errorCode) {// if Able to fetch result as success
            IAMOAuth2SDKImpl.setTokenCallback(callback)
            val buildBaseUrl = AuthUrlBuilder.buildBaseUrl(context, IAMOAuth2SDKImpl.getAccountsDomain())
            val accountsWebLink = AuthUrlBuilder.buildReAuthUrl(buildBaseUrl, result.token, hideChange, url, paramMap)
            startChromeTab(context, accountsWebLink)

        } else {
            callback?.onError(result.errorCode)
        }

    }


    private fun startChromeTab(context: Context?, url: String) {
        val chromeTabIntent = Intent(context, ChromeTabActivity::class.java)
        chromeTabIntent.putExtra("com.zoho.accounts.url", url)
        // The flag is set because the context may not be an Activity, and Android then requires
        // FLAG_ACTIVITY_NEW_TASK to start one. The state-parameter extra is always false, and the
        // theme color comes from FeaturesFragment.
        chromeTabIntent.putExtra("com.zoho.accounts.url.state.parameter", false)
        chromeTabIntent.putExtra("com.zoho.accounts.color", FeaturesFragment.getInstance().themeColor)
        chromeTabIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        NotesFragment().startIntent(chromeTabIntent, context)

    }


    private fun loadUrlInWebView(
            context: Context?,
            tokenResult: IamToken,
            callback: IAMTokenCallback2?,
            webView: WebView?,
            additionalHeaders: Map<String, String>?,
        ) {
        if (ErrorCode.OK == tokenResult.errorCode) {// if Able to fetch result as success
            // onSuccess fires with the token before any page loads, so the callback cannot learn
            // whether loading itself succeeded.
            callback?.onSuccess(tokenResult)
            val buildBaseUrl = AuthUrlBuilder.buildBaseUrl(context, IAMOAuth2SDKImpl.getAccountsDomain())
            val url = AuthUrlBuilder.buildWebSessionUrl(buildBaseUrl, tokenResult.token)
            // A config flag is set to true before loading.
            IAMConfig.Config.getConfig().setFlag(true)
            // A supplied WebView loads the session URL, with extra headers when given. Without a
            // WebView, NotesFragment shows the URL with -1 as its third argument.
            if (webView != null) {
                if (additionalHeaders != null) {
                    webView.loadUrl(url, additionalHeaders)
                } else {
                    webView.loadUrl(url)
                }
            } else {
                NotesFragment().showInWebView(context, url, -1)
            }

        } else {
            callback?.onError(tokenResult.errorCode)
        }

    }
}
