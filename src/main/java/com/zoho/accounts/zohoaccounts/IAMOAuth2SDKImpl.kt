package com.zoho.accounts.zohoaccounts

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import app.error.ErrorCallback
import app.model.AuthResultCallback
import app.model.AuthToken
import app.model.ErrorReport
import app.model.TokenDatabase
import app.model.ItemCornerRadiusUpdate
import callback.AppErrorCallback
import callback.TokenCallback
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import maps.internal.LogoutCallback
import model.IAMTokenCallback
import app.networking.NetworkingUtil
import app.model.ErrorCode
import app.model.IAMTokenCallback2
import app.model.IamToken
import app.networking.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import profile.ProfileMediaType
import profile.ProfileUpdateListener

class IAMOAuth2SDKImpl {

    private suspend fun enhanceTokenScopeCoroutine(): IamToken {
        val result = withContext(Dispatchers.IO) {
            IamToken(ErrorCode.scope_already_enhanced)
        }
        return result
    }

    private suspend fun updateProfileCoroutine(
        client: IAMOAuthClient,
        context: Context,
        iamToken: IamToken,
        filePath: ByteArray,
        mediaType: ProfileMediaType,
        outerClass: IAMOAuth2SDKImpl,
        callback: ProfileUpdateListener
    ) {
        val updateProfile = withContext(Dispatchers.IO) {
            client.updateProfile(context, getCurrentUser(), iamToken, filePath, mediaType)
        }
        // The network call runs on IO and the listener is invoked on Main.
        withContext(Dispatchers.Main) {
            outerClass.handleUpdateProfileResponse(updateProfile, callback)
        }
    }

    private suspend fun fetchUserInfoCoroutine(
        outerClass: IAMOAuth2SDKImpl,
        iamToken: ApiResult,
        isAvailAndIsSignedIn: Boolean,
        email: String,
        listener: CurrentUser.UserInfoCallback,
        name: String,
        errorCode: Boolean
    ) {
        // No dispatcher switch here, so the response is handled on the caller's context.
        outerClass.handleUserInfoResponse(iamToken,isAvailAndIsSignedIn,email,listener,name,errorCode)
    }

    private suspend fun internalGetTokenCoroutine(
        currentUser: CurrentUser?,
        client: IAMOAuthClient,
        outerClass: IAMOAuth2SDKImpl,
        callback: IAMTokenCallback2
    ) {
        val iamToken = withContext(Dispatchers.IO) {
            client.getTokenForUser(currentUser, false, false)
        }
        // The token is stored before it is delivered, so the callback sees the stored token; there
        // is no user to store it on when currentUser is null.
        if (currentUser != null) {
            withContext(Dispatchers.IO) {
                outerClass.updateUserToken(currentUser, iamToken)
            }
        }
        withContext(Dispatchers.Main) {
            outerClass.deliverToken(currentUser, iamToken, callback)
        }
    }


    private class LoginResultListener(
        private val userId: String,
        private val outer: IAMOAuth2SDKImpl,
        private val refreshToken: String,
        private val authToken: AuthToken,
        private val serviceId: String,
        private val callerTag: String,
        private val loginInfo: String
    ) : CurrentUser.UserInfoCallback {

        override fun onSuccess(userData: CurrentUser) {
            // The ID is set before onUserLoggedIn, so the user handed on already carries it.
            userData.setUserId(userId)
            outer.onUserLoggedIn(userData, refreshToken, authToken, serviceId, getLoginCallback(), callerTag)
            outer.updateUserToken(userData, IamToken(authToken))
        }

        override fun onFailure(errorCode: ErrorCode) {
            // The account already exists, so the refresh token just issued is revoked and a token
            // is fetched for the stored user instead.
            if (errorCode == ErrorCode.user_already_logged_in) {
                val accountsDB = IAMOAuthClient.getInstance(outer.getAppContext())
                accountsDB.revokeRefreshToken(loginInfo, refreshToken, null)
                // If no user matches the extra, neither success nor failure is reported to the
                // caller.
                outer.findUser(errorCode.extra)?.let { userData ->
                    outer.fetchToken(
                        userData,
                        RetryLoginCallback(outer, userData, callerTag, errorCode)
                    )
                }
            } else {
                outer.notifyLoginFailure(callerTag, errorCode)
            }
        }

        private class RetryLoginCallback(
            private val outer: IAMOAuth2SDKImpl,
            private val userData: CurrentUser,
            private val name: String,
            private val errorCode: ErrorCode
        ) : IAMTokenCallback2() {

            override fun onTokenFetchComplete(iamToken: IamToken) {
                AccountsManager.getInstance(outer.getAppContext()).updateUser(userData)
                outer.notifyLoginSuccess(name, iamToken, getLoginCallback())
            }

            override fun onTokenFetchStarted() {}

            override fun onTokenFetchFailed(errorCode: ErrorCode) {
                // A null error from the fetch falls back to the user_already_logged_in code that
                // started the retry.
                outer.notifyLoginFailure(name, errorCode ?: this.errorCode)
            }
        }
    }

    private class LoginTokenCallback(
        private val callback: IAMTokenCallback2,
        private val outer: IAMOAuth2SDKImpl,
        private val context: Context,
        private val userData: CurrentUser,
        private val name: String
    ) : IAMTokenCallback2() {

        override fun onTokenFetchComplete(iamToken: IamToken) {
            outer.onLoginTokenFetched(context, userData, name, iamToken, callback)
        }

        override fun onTokenFetchStarted() {
            callback.onTokenFetchStarted()
        }

        override fun onTokenFetchFailed(errorCode: ErrorCode) {
            val iamToken = IamToken(errorCode)
            // Failure handling runs before the caller's own onTokenFetchFailed.
            outer.handleTokenFailure(userData, iamToken, callback)
            callback.onTokenFetchFailed(errorCode)
        }
    }

    /** Where the SDK reports the exceptions it caught (CrashReporter). */
    fun interface ErrorListener {
        fun report(report: ErrorReport)
    }

    /**
     * The SDK's state shared by its steps: the user it works for, the callbacks waiting on a
     * sign-in, a redirect or a login, and the exception reporter (the device log by default).
     */
    companion object Sdk {
        @Volatile
        private var sdk: IAMOAuth2SDKImpl? = null

        @JvmStatic
        fun getInstance(context: Context): IAMOAuth2SDKImpl = sdk ?: synchronized(this) {
            sdk ?: IAMOAuth2SDKImpl().also {
                it.appContextValue = context.applicationContext ?: context
                sdk = it
            }
        }

        @Volatile
        var currentUser: CurrentUser? = null

        @JvmStatic
        fun currentUser(): CurrentUser? = currentUser

        /** Waits on a sign-in that leaves the app (a redirect, Google or federated sign-in). */
        @get:JvmName("pendingTokenCallback")
        @set:JvmName("pendingTokenCallback")
        var tokenCallback: IAMTokenCallback? = null

        @JvmStatic
        fun tokenCallback(): IAMTokenCallback? = tokenCallback

        @JvmStatic
        fun getTokenCallback(): IAMTokenCallback? = tokenCallback

        /** Answers the token fetches that no caller waits on. */
        var defaultCallback: IAMTokenCallback? = null

        @JvmStatic
        fun defaultCallback(): IAMTokenCallback? = defaultCallback

        /** Told of each token a sign-in step produced. */
        var successCallback: IAMTokenCallback? = null

        private var loginCallback: IAMTokenCallback2? = null

        /** The callback of the sign-in in progress. */
        @JvmStatic
        fun getLoginCallback(): IAMTokenCallback2? = loginCallback

        var errorListener: ErrorListener? = ErrorListener { Log.w("IAMOAuth2SDK", it.toString(), it.throwable) }

        @JvmStatic
        fun errorReporter(): ErrorListener? = errorListener

        /** A web session waits on the redirect: its callback hears the outcome. */
        @JvmStatic
        fun setTokenCallback(callback: IAMTokenCallback2?) {
            tokenCallback = callback?.let {
                object : IAMTokenCallback() {
                    override fun onTokenFetchComplete(iamToken: IamToken) = it.onTokenFetchComplete(iamToken)

                    override fun onTokenFailed(errorCode: ErrorCode?) = it.onError(errorCode)
                }
            }
        }

        /** The accounts server of the SDK's user. */
        @JvmStatic
        fun getAccountsDomain(): String? = currentUser?.accountsServer

        @JvmStatic
        fun getTokenDatabase(): TokenDatabase? = sdk?.let { TokenDatabase.getInstance(it.appContextValue) }

        /** A federated sign-in began: its callback waits for the redirect. */
        @JvmStatic
        fun onFederatedStart(callback: IAMTokenCallback) {
            tokenCallback = callback
            callback.onTokenFetchInitiate()
        }

        /** A launch sync answered: the time of this sync starts the next counting window. */
        @JvmStatic
        fun handleSyncResult(sdkImpl: IAMOAuth2SDKImpl, context: Context, apiResult: ApiResult, token: IamToken, user: CurrentUser) {
            if (apiResult.isSuccess) {
                context.getSharedPreferences("accounts_sdk", Context.MODE_PRIVATE).edit()
                    .putLong(user.zuid + "_launch_sync_start_time", System.currentTimeMillis()).apply()
            } else {
                CrashReporter.reportExceptionWithContext(Throwable("launch sync: " + apiResult.errorCode), context)
            }
        }

        /**
         * A push answer was sent: the accounts server's message goes to onError(message), which the
         * account recovery screen takes as verified; a failure goes to onErrorCodes.
         */
        @JvmStatic
        fun handleVerifyPushResult(sdkImpl: IAMOAuth2SDKImpl, apiResult: ApiResult, callback: ErrorCallback) {
            if (apiResult.isSuccess) callback.onError(apiResult.response?.optString("message").orEmpty())
            else callback.onErrorCodes(apiResult.errorCode ?: ErrorCode.iam_network_response_error)
        }
    }

    private var appContextValue: Context? = null

    val appContext: Context?
        @JvmName("appContextProperty") get() = appContextValue

    val context: Context?
        @JvmName("contextProperty") get() = appContextValue

    fun getAppContext(): Context? = appContextValue

    fun getContext(): Context? = appContextValue

    /** The user the SDK works for (the same for every instance). */
    var currentUser: CurrentUser?
        @JvmName("currentUserProperty") get() = Sdk.currentUser
        @JvmName("currentUserProperty") set(value) {
            Sdk.currentUser = value
        }

    fun getCurrentUser(): CurrentUser? = Sdk.currentUser

    fun clientId(): String = IAMConfig.getInstance().cid

    private fun isOk(token: IamToken): Boolean = token.errorCode == null || token.errorCode == ErrorCode.OK

    /** Hands a fetched token to callback: the token, or its error. */
    fun deliverToken(user: CurrentUser?, token: IamToken, callback: IAMTokenCallback2?) {
        if (callback == null) return
        if (isOk(token)) callback.onTokenFetchComplete(token) else callback.onTokenFetchFailed(token.errorCode!!)
    }

    fun deliverToken(user: CurrentUser?, token: IamToken, callback: IAMTokenCallback?) {
        if (callback == null) return
        if (isOk(token)) callback.onSuccess(token) else callback.onFailure(token.errorCode)
    }

    /** A token was fetched for user: the user becomes the one the SDK works for. */
    fun updateUserToken(user: CurrentUser, token: IamToken) {
        if (isOk(token)) Sdk.currentUser = user
    }

    fun saveUserToken(user: CurrentUser, token: IamToken) = updateUserToken(user, token)

    fun prepareUser(user: CurrentUser) {
        if (Sdk.currentUser == null) Sdk.currentUser = user
    }

    fun fetchToken(user: CurrentUser): IamToken = IAMOAuthClient.getInstance(clientId()).fetchToken(user, false, false)

    /** Fetches user's token off the main thread and answers callback on it. */
    fun fetchToken(user: CurrentUser, callback: IAMTokenCallback2) {
        callback.onTokenFetchStarted()
        GlobalScope.launch {
            val token = withContext(Dispatchers.IO) { fetchToken(user) }
            withContext(Dispatchers.Main) { deliverToken(user, token, callback) }
        }
    }

    fun fetchDeviceToken(user: CurrentUser): IamToken = fetchToken(user)

    fun onDeviceVerified(token: IamToken, callback: AuthResultCallback) {
        if (isOk(token)) callback.onSuccess(token) else callback.onFailure(token)
    }

    fun handleEnhancedToken(token: IamToken, callback: AuthResultCallback) = onDeviceVerified(token, callback)

    fun isZuidValid(zuid: String): Boolean = zuid.isNotEmpty()

    fun isTokenValid(token: IamToken): Boolean = isOk(token) && token.token != null

    /** Syncs user with the accounts server off the main thread. */
    fun launchSync(context: Context, token: IamToken, user: CurrentUser) {
        GlobalScope.launch(Dispatchers.IO) {
            syncFetchCoroutine(IAMOAuthClient.getInstance(context), context, token, user, this@IAMOAuth2SDKImpl)
        }
    }

    /** Signs user out through the facade (which revokes the refresh token); callback gets OK or the failure. */
    fun logoutWithStatus(user: CurrentUser, token: IamToken, callback: LogoutCallback, reason: String) {
        val facade = appContextValue?.let { k_2.G(it) }
        if (facade == null) {
            callback.onResult(IamToken(ErrorCode.user_not_signed_in))
            return
        }
        facade.x0(object : k_2.b_2 {
            override fun onLogoutSuccess() {
                if (Sdk.currentUser?.zuid == user.zuid) Sdk.currentUser = null
                callback.onResult(IamToken(ErrorCode.OK))
            }

            override fun a() = callback.onResult(IamToken(ErrorCode.iam_network_response_error))
        })
    }

    /** Verifies the device once more after a failed attempt; callback hears how it ended. */
    fun retryVerification(session: CurrentUser, token: String?, callback: TokenCallback, isRetry: Boolean) {
        val context = appContextValue ?: return callback.onError(ErrorCode.general_error)
        GlobalScope.launch {
            val result = withContext(Dispatchers.IO) {
                IAMOAuthClient.getInstance(context).verifyDevice(context, session, IamToken(token, -1L), session.zuid)
            }
            withContext(Dispatchers.Main) {
                if (result.token != null && isOk(result)) callback.onSuccess() else callback.onError(result.errorCode ?: ErrorCode.general_error)
            }
        }
    }

    fun handleDeviceDetailsResponse(result: ApiResult, callback: AppErrorCallback) {
        if (!result.isSuccess) callback.onErrorCodes(result.errorCode ?: ErrorCode.iam_network_response_error)
    }

    fun handleTimeZoneResult(token: IamToken, user: CurrentUser, zuid: String, callback: IAMTokenCallback2, result: ApiResult) {
        if (result.isSuccess) callback.onTokenFetchComplete(token)
        else callback.onTokenFetchFailed(result.errorCode ?: ErrorCode.iam_network_response_error)
    }

    fun handleVerificationResult(result: IamToken?, callback: LogoutCallback) = callback.onResult(result)

    /** The user's details from the accounts server. */
    suspend fun requestUserInfo(token: IamToken, zuid: String): ApiResult = withContext(Dispatchers.IO) {
        val server = Sdk.currentUser?.accountsServer?.takeIf { it.isNotEmpty() } ?: IAMConfig.getInstance().getServerUrl()
        NetworkingUtil.getInstance(appContextValue)?.get2("$server/oauth/user/info?mzuid=$zuid", token.headers)
            ?: ApiResult().apply { errorCode = ErrorCode.NETWORK_ERROR }
    }

    fun handleHandShakeResponse(response: ApiResult, callback: ItemCornerRadiusUpdate?) {
        if (response.isSuccess) callback?.onSuccess(response.response?.optString("handshakeId"))
        else callback?.onFailure(response.errorCode ?: ErrorCode.iam_network_response_error)
    }

    /** Opens an accounts page in the browser. */
    fun openAuthUrl(url: String, color: Int, isFederated: Boolean) {
        val context = appContextValue ?: return
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** A redirect back from the accounts server was handled: callback gets its token or its error. */
    suspend fun completeRedirection(user: CurrentUser?, response: IamToken, callback: IAMTokenCallback?) {
        withContext(Dispatchers.Main) {
            if (user != null) updateUserToken(user, response)
            deliverToken(user, response, callback)
        }
    }

    /**
     * Uploads the user's new profile photo ([photo], of [mediaType]) with the token just fetched
     * (TokenRequestCallback); [listener] hears on the main thread how it ended.
     */
    fun continueWithToken(context: Context, token: IamToken, photo: ByteArray, mediaType: ProfileMediaType, listener: ProfileUpdateListener?) {
        val target = listener ?: object : ProfileUpdateListener {
            override fun onProfileUpdated() {}

            override fun onProfileUpdateFailed(errorCode: ErrorCode) {}
        }
        GlobalScope.launch {
            updateProfileCoroutine(IAMOAuthClient.getInstance(context), context, token, photo, mediaType, this@IAMOAuth2SDKImpl, target)
        }
    }

    fun handleUpdateProfileResponse(result: ApiResult, callback: ProfileUpdateListener) {
        if (result.isSuccess) callback.onProfileUpdated()
        else callback.onProfileUpdateFailed(result.errorCode ?: ErrorCode.iam_network_response_error)
    }

    /** Builds the user from the accounts server's answer (its "profile" part) and hands it to listener. */
    fun handleUserInfoResponse(result: ApiResult, isAvailAndIsSignedIn: Boolean, email: String, listener: CurrentUser.UserInfoCallback, name: String, errorCode: Boolean) {
        if (!result.isSuccess) {
            listener.onFailure(result.errorCode ?: ErrorCode.iam_network_response_error)
            return
        }
        val json = result.response.optJSONObject("profile") ?: result.response
        val zuid = json.optString("zuid", json.optString("ZUID"))
        if (isAvailAndIsSignedIn && findUser(zuid) != null) {
            listener.onFailure(ErrorCode.user_already_logged_in.apply { attachZuid(zuid) })
            return
        }
        listener.onSuccess(CurrentUser(zuid, json.optString("email", email), json.optString("display_name", name),
            json.optBoolean("is_phone_verified"), json.optString("country_code"), IAMConfig.getInstance().getServerUrl(),
            json.optString("mobile"), true, "0", false, false, json.optString("first_name"), json.optString("last_name")))
    }

    /** A sign-in ended with user: it keeps its refresh token and client and becomes the SDK's user. */
    fun onUserLoggedIn(user: CurrentUser, refreshToken: String, authToken: AuthToken, serviceId: String, callback: IAMTokenCallback2?, callerTag: String) {
        user.refreshToken = refreshToken
        user.clientId = clientId()
        Sdk.currentUser = user
    }

    fun notifyLoginSuccess(name: String, iamToken: IamToken, callback: IAMTokenCallback2?) {
        Sdk.loginCallback = null
        callback?.onTokenFetchComplete(iamToken)
    }

    fun notifyLoginFailure(name: String, errorCode: ErrorCode) {
        val callback = Sdk.loginCallback
        Sdk.loginCallback = null
        callback?.onTokenFetchFailed(errorCode)
    }

    fun findUser(zuid: String?): CurrentUser? = Sdk.currentUser?.takeIf { zuid != null && it.zuid == zuid }

    fun onLoginTokenFetched(context: Context, user: CurrentUser, name: String, token: IamToken, callback: IAMTokenCallback2) {
        updateUserToken(user, token)
        callback.onTokenFetchComplete(token)
    }

    /** A revoked refresh token signs the user out of the SDK. */
    fun handleTokenFailure(user: CurrentUser, token: IamToken, callback: IAMTokenCallback2) {
        if (token.errorCode == ErrorCode.invalid_mobile_code && Sdk.currentUser?.zuid == user.zuid) Sdk.currentUser = null
    }

    private fun store(): TokenDatabase = TokenDatabase.getInstance(appContextValue)

    /** The client secret the user's tokens were issued with ("CS"), "" when none is stored. */
    fun getClientSecret(zuid: String): String = store().getStoredToken(zuid, "CS")?.token.orEmpty()

    /** The accounts server of a user's data centre; the configured one when it is not known. */
    fun getAccountsUrl(domain: String?): String = domain?.takeIf { it.isNotEmpty() } ?: IAMConfig.getInstance().getServerUrl()

    fun getAccountsUrl(user: CurrentUser?): String = getAccountsUrl(user?.accountsServer)

    fun getUserByZuid(zuid: String): CurrentUser? = store().getUser(zuid) ?: findUser(zuid)

    fun saveAccessToken(zuid: String, clientId: String?, token: String, expiry: Long, apiDomain: String?) =
        store().saveToken(zuid, "AT", token, expiry, apiDomain)

    fun saveRefreshToken(zuid: String, token: String?, clientId: String?) = store().saveToken(zuid, "RT", token, -1L, null)

    fun saveClientSecret(zuid: String, secret: String?) = store().saveToken(zuid, "CS", secret, -1L, null)

    /** The headers of a request in user's name: its access token, or a header_error naming why there is none. */
    fun getAuthHeaders(user: CurrentUser): MutableMap<String, String> {
        val token = fetchToken(user)
        return if (isOk(token) && token.token != null) token.headers
        else hashMapOf("header_error" to (token.errorCode ?: ErrorCode.general_error).name)
    }

    /** Keeps a web session's temporary token ("TT") until it expires. */
    fun saveTokenToDb(userId: String?, token: String, expiry: Long, state: String) =
        store().saveToken(userId, "TT", token, expiry, state)

    /** Answers an account recovery push with the number the user picked, in the name of the account (zuid) it concerns. */
    fun verifyAccountRecovery(context: Context, pushNumber: Int, loginId: String, pushType: String, zuid: String?, callback: ErrorCallback) {
        val user = if (zuid != null) getUserByZuid(zuid) else Sdk.currentUser
        if (user == null) {
            callback.onErrorCodes(ErrorCode.user_not_signed_in)
            return
        }
        GlobalScope.launch {
            val token = withContext(Dispatchers.IO) { fetchToken(user) }
            verifyPushCoroutine(IAMOAuthClient.getInstance(context), context, token, pushNumber, pushType, loginId, user, this@IAMOAuth2SDKImpl, callback)
        }
    }
}
