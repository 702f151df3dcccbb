/*
 * Exchanges a freshly fetched token for a JWT. The headers of the token passed to this callback
 * are sent with the user's encoded refresh token on an IO thread. The reply is read on the main
 * thread and passed to the wrapped callback as either a new token or an error code. If the first
 * fetch fails, this class does not pass that error on as given and reports a network error
 * instead.
 */
package com.zoho.accounts.zohoaccounts

import app.model.ErrorCode
import app.model.IAMTokenCallback2
import app.model.IamToken
import app.networking.NetworkingUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class JwtKeyCallback constructor(
    private val user: CurrentUser,
    private val sdk: IAMOAuth2SDKImpl,
    private val headers: HashMap<String, String>,
    private val callback: IAMTokenCallback2,
) :
    IAMTokenCallback2() {
    override fun onTokenFetchStarted() {

    }

    /**
     * Called when the token has been fetched successfully.
     *
     * @param iamToken The fetched IAMToken object.
     */
    override fun onTokenFetchComplete(iamToken: IamToken) {
        val encodedToken = iamToken.headers
        // Logged-in users also send the client id along with the token's headers.
        if(user.isLoggedIn) {
            encodedToken["X-Client-Id"] = FeaturesFragment.getInstance().clientId
        }
        GlobalScope.launch {
            val apiResult = withContext(Dispatchers.IO) {
                NetworkingUtil.getInstance(sdk.context)
                    ?.postForm(AuthUrlBuilder.encode(user.refreshToken), headers, encodedToken)!!
            }
            withContext(Dispatchers.Main) {
                if(apiResult.isSuccess) {
                    val errorCode = ErrorCode.remote_token_error
                    val jsonObject = apiResult.response
                    // Only a reply whose status field is exactly "success" yields a token. Any
                    // other status, including a missing one, reports remote_token_error.
                    if (jsonObject.optString("status") == "success") {
                        callback.onTokenFetchComplete(
                            IamToken(
                                jsonObject.optString("jwt_token"),
                                -1
                            )
                        )
                    } else {
                        callback.onTokenFetchFailed(errorCode)
                    }
                } else {
                    // Transport failures reuse the result's own error code, with its error detail
                    // attached.
                    val errorCode = apiResult.errorCode
                    errorCode.setError(apiResult.error)
                    callback.onTokenFetchFailed(errorCode)
                }
            }
        }
    }

    /**
     * Called when token fetching has failed.
     *
     * @param errorCode The error code describing the failure.
     */
    override fun onTokenFetchFailed(errorCode: ErrorCode) {
        // The incoming errorCode is ignored.
        callback.onTokenFetchFailed(ErrorCode.NETWORK_ERROR)
    }
}
