/*
 * Links a token fetch to the remote login key request. On success it takes the token's headers and
 * adds the client id when ChatError requires it. It then launches remoteLoginKeyCoroutine in
 * GlobalScope, which posts the request and reports back to the wrapped callback. A token failure
 * goes straight to that callback.
 */
package com.zoho.accounts.zohoaccounts

import app.model.ErrorCode
import model.IAMTokenCallback
import app.model.IamToken
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class RemoteLoginKeyCallback(
    private val chatError: ChatError,
    private val impl: IAMOAuth2SDKImpl,
    private val headers: HashMap<String, String>,
    private val callback: IAMTokenCallback
) : IAMTokenCallback() {

    override fun onTokenFetchComplete(iamToken: IamToken) {
        val tokenHeaders = iamToken.headers
        if (chatError.isClientIdRequired) {
            // This header lands in tokenHeaders, which is later sent as the third postForm
            // argument of the request.
            tokenHeaders["X-Client-Id"] = IAMConfig.getInstance().cid
        }
        GlobalScope.launch {
            remoteLoginKeyCoroutine(impl, chatError, headers, tokenHeaders, callback)
        }
    }

    override fun onTokenFailed(errorCode: ErrorCode) {
        // Any token failure is passed on with its original error code.
        callback.onTokenFailed(errorCode)
    }

    override fun onTokenFetchInitiate() {}
}
