/*
 * Adapts token-fetch events to a CornerRadiusFallbackUpdate, passing the access token on success
 * and the ErrorCode on failure. A null callback drops both.
 */
package com.zoho.accounts.zohoaccounts

import app.model.ItemCornerRadiusUpdate as CornerRadiusFallbackUpdate
import app.model.ErrorCode
import app.model.IAMTokenCallback2
import app.model.IamToken

class TokenCallback(private val callback: CornerRadiusFallbackUpdate?) : IAMTokenCallback2() {
    override fun onTokenFetchComplete(iamToken: IamToken) {
        // Only the access token string is forwarded, not the whole IamToken.
        callback?.onSuccess(iamToken.getAccessToken())
    }

    override fun onTokenFetchFailed(errorCode: ErrorCode) {
        callback?.onFailure(errorCode)
    }

    override fun onTokenFetchStarted() {
        // no-op
    }
}
