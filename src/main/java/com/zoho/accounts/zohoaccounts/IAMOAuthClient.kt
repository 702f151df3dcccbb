package com.zoho.accounts.zohoaccounts

import android.content.Context
import android.util.Base64
import app.model.AuthToken
import app.model.ErrorCode
import app.model.IamToken
import app.networking.ApiResult
import app.networking.NetworkingUtil
import org.json.JSONObject
import profile.ProfileMediaType

/**
 * The sign-in SDK's client of the accounts server as its internals call it: a user's access token
 * comes from the facade k_2 (which keeps and refreshes the signed-in user's tokens); the account
 * calls (sync, time zone, push verification, device details, profile photo) post to the user's
 * accounts server with that token.
 */
class IAMOAuthClient private constructor() {

    companion object {
        private val instance = IAMOAuthClient()

        @JvmStatic
        fun getInstance(context: Context?): IAMOAuthClient = instance

        /** The client of the app's client id, the one k_2 is set up with. */
        @JvmStatic
        fun getInstance(clientId: String): IAMOAuthClient = instance
    }

    /**
     * An unexpired access token of user, refreshed by k_2 when it has expired; user_not_signed_in
     * when user is not the one signed in. The token serves the app's own calls and internal (WMS)
     * calls alike.
     */
    fun fetchToken(user: CurrentUser, forceRefresh: Boolean, forWms: Boolean): IamToken {
        val sdk = k_2.instance ?: return IamToken(ErrorCode.user_not_signed_in)
        val signedIn = sdk.D()
        if (signedIn == null || signedIn.zuid != user.zuid) return IamToken(ErrorCode.user_not_signed_in)
        val token = sdk.token()
        return if (token.errorCode != null) token
        else IamToken(AuthToken(token.token, token.expiry, signedIn.currScopes, "AT", signedIn.zuid, null))
    }

    fun getTokenForUser(user: CurrentUser?, forceRefresh: Boolean, forWms: Boolean): IamToken =
        if (user == null) IamToken(ErrorCode.user_not_signed_in) else fetchToken(user, forceRefresh, forWms)

    fun requestToken(user: CurrentUser, forceRefresh: Boolean, forceFetch: Boolean): IamToken =
        fetchToken(user, forceRefresh, false)

    /** Has the accounts server verify this device for the user; the answer carries the device's token. */
    fun verifyDevice(context: Context, user: CurrentUser, token: IamToken, zuid: String): IamToken {
        val result = post(context, user, "/oauth/v2/mobile/device/verify", token, hashMapOf("mzuid" to zuid))
        return if (result.isSuccess) token else IamToken(result.errorCode ?: ErrorCode.iam_network_response_error)
    }

    /** Revokes a refresh token that is no longer needed (an account signed in twice). */
    fun revokeRefreshToken(accountsUrl: String, refreshToken: String, callback: Any?) {
        NetworkingUtil.getInstance(k_2.instance?.appContext)
            ?.postForm("$accountsUrl/oauth/v2/token/revoke", hashMapOf("token" to refreshToken), null)
    }

    fun updateProfile(context: Context, user: CurrentUser?, token: IamToken, photo: ByteArray, mediaType: ProfileMediaType): ApiResult =
        post(context, user, "/oauth/v2/mobile/profile/photo", token, hashMapOf(
            "photo" to Base64.encodeToString(photo, Base64.NO_WRAP), "type" to mediaType.mimeType))

    /** The account's state for a launch sync (sign-in methods, policies). */
    fun fetchSyncResult(context: Context, token: IamToken, user: CurrentUser): ApiResult =
        post(context, user, "/oauth/v2/mobile/sync", token, HashMap())

    fun updateTimeZone(context: Context, user: CurrentUser, token: IamToken, payload: JSONObject): ApiResult =
        post(context, user, "/oauth/v2/mobile/timezone", token, hashMapOf("data" to payload.toString()))

    /** Answers a push sign-in request (which number the user picked, or a denial). */
    fun verifyPushRequest(context: Context, token: IamToken, pushCompId: Int, parameter: String, value: String, user: CurrentUser): ApiResult =
        post(context, user, "/oauth/v2/mobile/push/verify", token, hashMapOf(
            "comp_id" to pushCompId.toString(), parameter to value))

    fun sendDeviceDetails(context: Context, token: IamToken, user: CurrentUser): ApiResult =
        post(context, user, "/oauth/v2/mobile/device", token, hashMapOf(
            "device_name" to android.os.Build.MODEL, "app_version" to AppUtils.getAppVersion(context)))

    private fun post(context: Context, user: CurrentUser?, path: String, token: IamToken, form: HashMap<String, String>): ApiResult {
        val server = user?.accountsServer?.takeIf { it.isNotEmpty() } ?: IAMConfig.getInstance().getServerUrl()
        return NetworkingUtil.getInstance(context)?.postForm(server + path, form, token.headers)
            ?: ApiResult().apply { errorCode = ErrorCode.NETWORK_ERROR }
    }
}

/** The client under the name the device-details upload gives it. */
typealias IAMOAuth2Client = IAMOAuthClient
