/*
 * Supplies OAuth access tokens for a user, serving them from a shared in-memory cache or the token
 * database while they are still valid and otherwise fetching a new one from the accounts server.
 * getToken is the entry point: it runs resolveToken, on an IO coroutine when coroutines are
 * supported and otherwise on the caller's thread, then hands the result to deliverResult.
 * resolveToken checks the token, then checks again under the instance lock before refreshing, so a
 * caller that waited on the lock can reuse a token another caller just fetched. SSO users refresh
 * with credentials kept in Android's AccountManager; other users use the stored refresh token and,
 * if the server rejects the client secret, retry with each stored client secret. Successful
 * refreshes through either refresh-token request store the raw expiry in cache and database, but
 * return a token whose expiry has been passed through AccountUtils.offSetIfNeeded.
 */
package com.zoho.accounts.zohoaccounts

import android.accounts.AccountManager
import android.content.Context
import android.database.sqlite.SQLiteException
import app.model.AccountUtils
import app.model.AuthToken
import app.model.ErrorCode
import model.IAMTokenCallback
import app.model.IamToken
import app.model.TokenDatabase
import app.networking.NetworkingUtil
import account.storage.IamOAuthToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TokenHandler(private val context: Context) {

    /**
     * Guards the check-then-refresh sequence. It belongs to the instance, so it only serializes
     * callers that share the same TokenHandler.
     */
    private val lock = Any()

    companion object {
        // Reassigned on every getInstance call, and read through ?. everywhere, so a null database
        // makes writes do nothing.
        var database: TokenDatabase? = null
        private var instance: TokenHandler? = null
        // Keyed by zuid and stays null until the first getInstance call. Before that, every ?.
        // access on it does nothing, and every !! read of it throws.
        private var tokenCache: HashMap<String, AuthToken>? = null
        // Guards tokenCache. It is shared by all instances, unlike lock.
        private val cacheLock = Any()

        @JvmStatic
        fun getInstance(context: Context): TokenHandler {
            if (instance == null) {
                instance = TokenHandler(context)
            }
            database = TokenDatabase.getInstance(context)
            if (tokenCache == null) {
                tokenCache = HashMap()
            }
            return instance!!
        }
    }

    /**
     * Copies each stored token of the given type into an AuthToken, keeping the user's order.
     * Returns an empty list when there are none.
     */
    private fun getAllTokens(zohoUser: AppUserDetails, type: String): List<AuthToken> {
        val findStoredTokens = findStoredTokens(zohoUser, type)
        val authTokens = mutableListOf<AuthToken>()

        for (token in findStoredTokens) {
            val authToken = AuthToken(token.token, token.expiry, token.scopes, token.type, token.zuid, token.apiDomain)
            authTokens.add(authToken)
        }

        return authTokens
    }

    /**
     * Returns the cached token for zuid if it exists and is unexpired. Otherwise it loads the "AT"
     * row from the database, caches it and reads it back from the cache. The loaded token's expiry
     * is not checked here; callers judge it through isTokenExpired. cacheToken takes cacheLock
     * again while it is already held, which works because JVM monitors are reentrant.
     */
    private fun getAccessToken(zuid: String, isInternalAccess: Boolean): AuthToken {
        var authToken: AuthToken
        synchronized(cacheLock) {
        if (tokenCache?.containsKey(zuid) == true) {
            authToken = tokenCache!![zuid]!!
            if (!authToken.isExpired(isInternalAccess)) {
                return authToken
            }
        }
        try {
            // A null database, a missing row or a missing cache map each throw
            // NullPointerException here.
            authToken = database?.getStoredToken(zuid, "AT")!!
            cacheToken(zuid, authToken)
            authToken = tokenCache!![zuid]!!
        } catch (e: NullPointerException) {
            // The cache may be unavailable; fall back to the stored token
            CrashReporter.reportException(e)
            // If the database still yields nothing, this second !! throws, and that exception
            // leaves the method.
            authToken = database?.getStoredToken(zuid, "AT")!!
        }

        return authToken
        }
    }

    /**
     * When the user holds no token of this type, returns an AuthToken with a null token and expiry
     * -1 instead of null. refreshWithClientSecret relies on this for "RT".
     */
    fun getTokenByType(zohoUser: AppUserDetails, type: String): AuthToken {
        val iamOAuthToken = findStoredToken(zohoUser, type)
        return if (iamOAuthToken != null) {
            AuthToken(iamOAuthToken.token, iamOAuthToken.expiry, iamOAuthToken.scopes, iamOAuthToken.type, iamOAuthToken.zuid, iamOAuthToken.apiDomain)
        } else {
            AuthToken(null, -1, null, type)
        }
    }

    /**
     * Only the first token of the matching type is used, even if several are stored.
     */
    private fun findStoredToken(zohoUser: AppUserDetails, type: String): IamOAuthToken? {
        return zohoUser.tokens.firstOrNull { it.type == type }
    }

    private fun findStoredTokens(zohoUser: AppUserDetails, type: String): ArrayList<IamOAuthToken> {
        val iamOAuthToken = ArrayList<IamOAuthToken>()
        for (i in zohoUser.tokens.indices) {
            if (zohoUser.tokens[i].type == type) {
                iamOAuthToken.add(zohoUser.tokens[i])
            }
        }
        return iamOAuthToken
    }

    /**
     * Pairs the current cached or stored access token with the access flag and zuid.
     */
    private fun getToken2(zuid: String, isInternalAccess: Boolean): IamToken {
        return IamToken(getAccessToken(zuid, isInternalAccess), isInternalAccess, zuid)
    }

    /**
     * Unauthorised users get an error without any lookup. An SSO user whose account is missing
     * from AccountManager is removed and gets an error. For all other users, the first
     * isTokenUsable is a fast path outside the lock. With forceRefresh true, isTokenUsable is
     * always false, so both checks fail and every forced call refreshes.
     */
    private fun resolveToken(zohoUser: AppUserDetails, forceRefresh: Boolean, isInternalAccess: Boolean): IamToken {
        if (zohoUser.isUnauthorised(context)) {
            return IamToken(ErrorCode.UNAUTHORISED_USER)
        }
        val zuid = zohoUser.user.zuid

        return if (zohoUser.user.isSsoAccount) {
            if (AccountUtils.getAccount(context, zohoUser.user) == null) {
                AccountUtils.removeAccount(context, zohoUser)
                IamToken(AppUtils.errorFromMessage("No ssoAccount available in account manager - internalNewGetToken"))
            } else {
                if (isTokenUsable(zuid, forceRefresh, isInternalAccess)) {
                    getToken2(zuid, isInternalAccess)
                } else {
                    synchronized(lock) {
                        if (isTokenUsable(zuid, forceRefresh, isInternalAccess)) {
                            getToken2(zuid, isInternalAccess)
                        } else {
                            // SSO refresh ignores forceRefresh, because it has already decided a
                            // refresh is needed.
                            requestNewAccessToken(zohoUser, isInternalAccess)
                        }
                    }
                }
            }
        } else {
            if (isTokenUsable(zuid, forceRefresh, isInternalAccess)) {
                getToken2(zuid, isInternalAccess)
            } else {
                synchronized(lock) {
                    if (isTokenUsable(zuid, forceRefresh, isInternalAccess)) {
                        getToken2(zuid, isInternalAccess)
                    } else {
                        // refreshAccessToken takes lock again and checks the token a third time;
                        // reentrancy keeps this from deadlocking.
                        refreshAccessToken(zohoUser, isInternalAccess, forceRefresh)
                    }
                }
            }
        }
    }

    /**
     * With coroutines, resolveToken runs on Dispatchers.IO and the callback is delivered on
     * Dispatchers.Main. Without them, both run on the calling thread and block it during any
     * network refresh. The catch reports the exception and turns it into onError.
     */
    fun getToken(callback: IAMTokenCallback, zohoUser: AppUserDetails, forceRefresh: Boolean, isInternalAccess: Boolean) {
        try {
            if (AppUtils.isCoroutineSupported()) {
                GlobalScope.launch {
                    val iamToken = async(Dispatchers.IO) {
                        resolveToken(zohoUser, forceRefresh, isInternalAccess)
                    }.await()
                    withContext(Dispatchers.Main) {
                        deliverResult(zohoUser, iamToken, callback)
                    }
                }
            } else {
                val iamToken = resolveToken(zohoUser, forceRefresh, isInternalAccess)
                deliverResult(zohoUser, iamToken, callback)
            }
        } catch (e: Exception) {
            CrashReporter.reportExceptionWithContext(e, context)
            callback.onError(AppUtils.errorFrom(e))
        }
    }

    /**
     * forceRefresh wins: true means "expired" whatever the token's own expiry says.
     */
    private fun isTokenExpired(forceRefresh: Boolean, isInternalAccess: Boolean, authToken: AuthToken): Boolean {
        return forceRefresh || authToken.isExpired(isInternalAccess)
    }

    /**
     * Goes through getAccessToken, so it can read the database and can throw when no token is
     * stored.
     */
    private fun isTokenUsable(zuid: String, forceRefresh: Boolean, isInternalAccess: Boolean): Boolean {
        return !isTokenExpired(forceRefresh, isInternalAccess, getAccessToken(zuid, isInternalAccess))
    }

    private fun cacheToken(zuid: String, authToken: AuthToken) {
        synchronized(cacheLock) { tokenCache?.put(zuid, authToken) }
    }

    /**
     * Drops only the cached entry. The database row remains, so the next getAccessToken reloads
     * it.
     */
    fun removeToken(zuid: String) {
        synchronized(cacheLock) { tokenCache?.remove(zuid) }
    }

    /**
     * isForWMS is passed wherever the other methods take isInternalAccess. With no refresh token,
     * the account is removed and an error is returned without a network call.
     */
    private fun refreshAccessToken(zohoUser: AppUserDetails, isForWMS: Boolean, forceRefresh: Boolean): IamToken {
        val refreshToken = zohoUser.getRefreshToken(context)
        if (refreshToken != null) {
            return synchronized(lock) {
                val zuid = zohoUser.user.zuid
                if (isTokenUsable(zuid, forceRefresh, isForWMS)) {
                    getToken2(zuid, isForWMS)
                } else {
                    refreshWithRefreshToken(zohoUser, isForWMS, refreshToken)
                }
            }
        }

        AccountUtils.removeAccount(context, zohoUser)
        return IamToken(AppUtils.errorFromMessage("No refresh token available in DB - refreshAccessToken"))
    }

    /**
     * Compares by identity against the ErrorCode.OK constant. Every other code, including
     * unconfirmed_user and inactive_refreshtoken, goes to AccountsManager.handleIamToken with the
     * user's domain.
     */
    private fun deliverResult(zohoUser: AppUserDetails, iamToken: IamToken, callback: IAMTokenCallback) {
        if (iamToken.errorCode === ErrorCode.OK) {
            callback.onSuccess(iamToken)
        } else {
            AccountsManager.getInstance(context).handleIamToken(zohoUser.domain, iamToken, callback)
        }
    }

    /**
     * Posts a refresh_token grant to the accounts URL for the user's domain. On success, it caches
     * and saves the new token, then returns it with an offset expiry. Error strings from the
     * response choose the follow-up path: invalid_client_secret retries in refreshWithClientSecret
     * with this same payload map. An SQLiteException also takes that retry path.
     */
    private fun refreshWithRefreshToken(zohoUser: AppUserDetails, isInternalAccess: Boolean, refreshToken: String): IamToken {
        val iamAccounts = IAMOAuth2SDKImpl.getInstance(context)

        val formPayload = HashMap<String, String>().apply {
            put("client_id", FeaturesFragment.getInstance().cid)
            put("client_secret", iamAccounts.getClientSecret(zohoUser.user.zuid))
            put("refresh_token", refreshToken)
            put("grant_type", "refresh_token")
            put("mzuid", zohoUser.user.zuid)
            put("x_mobileapp_migrated", "YES")
        }

        val headers = AppUtils.getLoginHeaderParam(context, false)

        return try {
            val zaUrl = iamAccounts.getAccountsUrl(zohoUser.domain)
            val tokenResponse = NetworkingUtil.getInstance(context)?.postForm(AuthUrlBuilder.build(zaUrl), formPayload, headers)

            if (tokenResponse?.isSuccess == true) {
                val result = tokenResponse.response
                if (result.has("access_token")) {
                    val accessToken = result.optString("access_token")
                    // expires_in is added straight to a millisecond clock. For example, a clock of
                    // 1,000,000 and expires_in 3,600,000 gives 4,600,000.
                    val expires = System.currentTimeMillis() + result.optLong("expires_in")
                    val apiDomain = result.optString("api_domain")

                    cacheToken(zohoUser.user.zuid, AuthToken(accessToken, expires, zohoUser.user.currentScopes, "AT", zohoUser.user.zuid, apiDomain))
                    database?.saveToken(zohoUser.user.zuid, "AT", accessToken, expires, apiDomain)

                    // A device id from the server is stored only when none is stored yet, so an
                    // existing id is never replaced.
                    if (result.has("deviceId") && DeviceIDHelper.getDeviceId(context) == null) {
                        val deviceId = result.optString("deviceId")
                        DeviceIDHelper.setDeviceId(context, deviceId)
                    }

                    val newExpiry = AccountUtils.offSetIfNeeded(expires, isInternalAccess).toLong()
                    IamToken(AuthToken(accessToken, newExpiry, zohoUser.user.currentScopes, "AT", zohoUser.user.zuid, apiDomain))
                } else {
                    // A response without access_token and without error is treated as a network
                    // error.
                    val errorString = if (result.has("error")) {
                        result.optString("error")
                    } else {
                        ErrorCode.NETWORK_ERROR.getName()
                    }

                    // invalid_mobile_code removes the account and then still falls through to the
                    // generic error below.
                    if (errorString == ErrorCode.invalid_mobile_code.getName()) {
                        AccountUtils.removeAccount(context, zohoUser)
                    }

                    if (errorString == ErrorCode.unconfirmed_user.getName()) {
                        IamToken(result.optString("unc_token"), AppUtils.getErrorCodeFor(errorString))
                    } else if (errorString == ErrorCode.invalid_client_secret.getName()) {
                        refreshWithClientSecret(zohoUser, formPayload, headers, isInternalAccess)
                    } else {
                        val errorCode: ErrorCode = AppUtils.getErrorCodeFor(errorString)
                        errorCode.exception = Throwable(errorString)
                        IamToken(errorCode)
                    }
                }
            } else {
                // If NetworkingUtil.getInstance returned null, tokenResponse is null, the !!
                // throws, and the generic catch turns that into NETWORK_ERROR.
                val errorCode = tokenResponse?.errorCode
                errorCode?.exception = tokenResponse?.error
                IamToken(errorCode!!)
            }
        } catch (e: SQLiteException) {
            CrashReporter.reportExceptionWithContext(e, context)
            refreshWithClientSecret(zohoUser, formPayload, headers, isInternalAccess)
        } catch (e: Exception) {
            CrashReporter.reportExceptionWithContext(e, context)
            val errorCode = ErrorCode.NETWORK_ERROR
            errorCode.exception = e
            IamToken(errorCode)
        }
    }

    /**
     * Runs only when more than one "CS" token is stored. With zero or one, it goes straight to the
     * error. Each attempt overwrites client_secret in the caller's payload map. The first response
     * with access_token clears the user's database tokens, saves the new access token, the "RT"
     * token and the accepted secret through IAMOAuth2SDKImpl, and returns.
     */
    private fun refreshWithClientSecret(zohoUser: AppUserDetails, formPayload: HashMap<String, String>, headers: HashMap<String, String>, isInternalAccess: Boolean): IamToken {
        val iamAccounts = IAMOAuth2SDKImpl.getInstance(context)
        val refreshToken = getTokenByType(zohoUser, "RT")
        val clientSecretTokens = this@TokenHandler.getAllTokens(zohoUser, "CS")

        if (clientSecretTokens.size > 1) {
            // Retry with each stored client secret until the server accepts one
            for (cs in clientSecretTokens) {
                val clientSecret = cs.token
                formPayload["client_secret"] = clientSecret
                val zaUrl = iamAccounts.getAccountsUrl(iamAccounts.getUserByZuid(zohoUser.user.zuid))
                val tokenResponse = NetworkingUtil.getInstance(context)?.postForm(AuthUrlBuilder.build(zaUrl), formPayload, headers)
                // The !! throws when NetworkingUtil.getInstance is null. When this method is
                // called from the SQLiteException handler, nothing in the caller catches that.
                if (tokenResponse!!.isSuccess) {
                    val result = tokenResponse.response
                    if (result.has("access_token")) {
                        val apiDomain = result.optString("api_domain")

                        database?.clearToken(zohoUser.user.zuid)
                        // Needs currentUser to be non-null for the client id, or the !! throws.
                        iamAccounts.saveAccessToken(zohoUser.user.zuid, iamAccounts.currentUser!!.clientId, result.optString("access_token"), System.currentTimeMillis() + result.optLong("expires_in"), apiDomain)
                        iamAccounts.saveRefreshToken(zohoUser.user.zuid, refreshToken.token, iamAccounts.currentUser!!.clientId)
                        iamAccounts.saveClientSecret(zohoUser.user.zuid, cs.token)

                        val expires = System.currentTimeMillis() + result.optLong("expires_in")
                        val newExpiry = AccountUtils.offSetIfNeeded(expires, isInternalAccess).toLong()
                        return IamToken(AuthToken(result.optString("access_token"), newExpiry, zohoUser.user.currentScopes, "AT", zohoUser.user.zuid, apiDomain))
                    }
                }
            }
        }

        // Reached when no secret was accepted or fewer than two were stored. The SDK's current
        // user is cleared before the error is returned.
        iamAccounts.currentUser = null

        return IamToken(AppUtils.errorFromMessage("No refresh token available in DB - invalid_client_secret"))
    }

    /**
     * The SSO refresh path. It first checks the app signature, then reads the refresh token,
     * client id and client secret stored on the account in AccountManager. It posts them with the
     * user's current scopes, and it handles the response like refreshWithRefreshToken, without the
     * client-secret retry.
     */
    private fun requestNewAccessToken(zohoUser: AppUserDetails, isInternalAccess: Boolean): IamToken {
        val appUser = zohoUser.user
        if (!AppUtils.isAppSignatureValid(context)) {
            val errorCode: ErrorCode = ErrorCode.app_signature_failed
            errorCode.exception = Throwable(errorCode.description)
            return IamToken(errorCode)
        }

        val iamAccounts = IAMOAuth2SDKImpl.getInstance(context)
        val account = AccountUtils.getAccount(context, appUser)
        val accountManager = AccountManager.get(context)
        val refreshToken = accountManager.peekAuthToken(account, "refresh_token")
        val clientId = accountManager.peekAuthToken(account, "client_id")
        // Fall back to the default client id when the account has none stored
        val cid = if (clientId == null || clientId == "") {
            "YOUR_CLIENT_ID"
        } else {
            clientId
        }
        val zuid = appUser.zuid
        val formPayload = HashMap<String, String>().apply {
            put("client_id", cid)
            put("grant_type", "refresh_token")
            put("client_secret", accountManager.peekAuthToken(account, "client_secret"))
            put("refresh_token", refreshToken)
            put("scope", appUser.currentScopes)
            // mzuid is sent only for a non-empty zuid, unlike refreshWithRefreshToken, which
            // always sends it.
            if (zuid.isNotEmpty()) {
                put("mzuid", zuid)
            }
        }

        val headers = AppUtils.getLoginHeaderParam(context, true)

        return try {
            val zaUrl = iamAccounts.getAccountsUrl(zohoUser.domain)
            val tokenResponse = NetworkingUtil.getInstance(context)?.postForm(AuthUrlBuilder.build(zaUrl), formPayload, headers)

            if (tokenResponse!!.isSuccess == true) {
                val result = tokenResponse.getResponse()
                if (result.has("access_token")) {
                    val accessToken = result.optString("access_token")
                    val expiryTime = System.currentTimeMillis() + result.optLong("expires_in")
                    val domain = result.optString("api_domain")
                    cacheToken(
                        zuid,
                        AuthToken(
                            accessToken,
                            expiryTime,
                            appUser.currentScopes,
                            "AT",
                            zuid,
                            domain
                        )
                    )
                    database?.saveToken(zuid, "AT", accessToken, expiryTime, domain)

                    if (result.has("deviceId") && DeviceIDHelper.getDeviceId(context) == null) {
                        val deviceId = result.optString("deviceId")
                        DeviceIDHelper.setDeviceId(context, deviceId)
                    }
                    val offsetExpiry = AccountUtils.offSetIfNeeded(expiryTime, isInternalAccess).toLong()
                    IamToken(AuthToken(accessToken, offsetExpiry, appUser.currentScopes, "AT", zuid, domain))
                } else {
                    // optString gives an empty string when error is absent, but that value is
                    // replaced below by the NETWORK_ERROR name.
                    val failureReason = result.optString("error")
                    val detailedReason = if (result.has("error")) {
                        failureReason
                    } else {
                        ErrorCode.NETWORK_ERROR.getName()
                    }
                    if (detailedReason == ErrorCode.invalid_mobile_code.getName()) {
                        AccountUtils.removeAccount(context, zohoUser)
                    }
                    if (detailedReason == ErrorCode.unconfirmed_user.getName()) {
                        IamToken(result.optString("unc_token"), ErrorCode.unconfirmed_user)
                    } else if (detailedReason == ErrorCode.inactive_refreshtoken.getName()) {
                        IamToken(result.optString("inc_token"), ErrorCode.inactive_refreshtoken)
                    } else {
                        val errorCode = AppUtils.getErrorCodeFor(detailedReason)
                        errorCode.exception = Throwable(detailedReason)
                        IamToken(errorCode)
                    }
                }
            } else {
                val errorCode = tokenResponse.errorCode
                errorCode?.exception = tokenResponse.error
                IamToken(errorCode)
            }
        } catch (e: Exception) {
            CrashReporter.reportExceptionWithContext(e, context)
            val errorCode = AppUtils.errorFrom(e)
            IamToken(errorCode)
        }
    }
}
