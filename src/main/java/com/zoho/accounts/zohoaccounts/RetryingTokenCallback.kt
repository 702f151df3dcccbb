/*
 * Wraps a token callback: success passes straight through, while an error is not forwarded but
 * starts the SDK's verification retry.
 */
package com.zoho.accounts.zohoaccounts

import callback.TokenCallback
import app.model.ErrorCode
import valtarix.ValtaRixConfigs

class RetryingTokenCallback(
    private val callback: TokenCallback,
    private val sdk: IAMOAuth2SDKImpl,
    private val session: CurrentUser,
    private val config: ValtaRixConfigs,
    private val isRetry: Boolean
) : TokenCallback {
    override fun onSuccess() {
        callback.onSuccess()
    }

    override fun onError(error: ErrorCode) {
        // The error code is ignored, and the retry receives the original callback, so its outcome
        // goes to the caller directly.
        sdk.retryVerification(session, config.fcmToken, callback, isRetry)
    }
}
