/*
 * Sends a push verification request on an IO thread. It then hands the result to the SDK's handler
 * on the main thread, which reports the outcome through the given error callback.
 */
package com.zoho.accounts.zohoaccounts

import android.content.Context
import app.error.ErrorCallback
import app.model.IamToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun verifyPushCoroutine(
    client: IAMOAuthClient,
    context: Context,
    iamToken: IamToken,
    pushCompId: Int,
    pushParameter: String,
    pushValue: String,
    currentUser: CurrentUser,
    sdkImpl: IAMOAuth2SDKImpl,
    callback:ErrorCallback
) {
    val apiResult = withContext(Dispatchers.IO) {
        client.verifyPushRequest(context, iamToken, pushCompId, pushParameter, pushValue, currentUser)
    }

    withContext(Dispatchers.Main) {
        IAMOAuth2SDKImpl.handleVerifyPushResult(sdkImpl, apiResult, callback)
    }
}
