/*
 * Reports the remote login key ApiResult to the callback on the main dispatcher. If the call
 * succeeds and the JSON status is success, an IamToken is built from login_token. If the call
 * succeeds with any other status, the result is remote_token_error. If the call fails, its own
 * error code is passed on with the exception attached.
 */
package com.zoho.accounts.zohoaccounts

import app.model.ErrorCode
import model.IAMTokenCallback
import app.model.IamToken
import app.networking.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun remoteLoginKeyResultCoroutine(response: ApiResult, callback: IAMTokenCallback) {
    withContext(Dispatchers.Main) {
        if (response.isSuccess()) {
            val json = response.response

            if (json.optString("status") == "success") {
                val token = json.optString("login_token")
                callback.onTokenFetchComplete(IamToken(token, -1L))

            } else {
                callback.onTokenFailed(ErrorCode.remote_token_error)

            }

        } else {
            response.errorCode.apply {
                this.exception = response.error
                callback.onTokenFailed(this)
            }
        }
    }
}
