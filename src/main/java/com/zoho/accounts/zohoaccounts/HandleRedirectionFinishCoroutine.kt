/*
 * Hands a redirection token to completeRedirection together with the SDK-wide current user and
 * token callback.
 */
package com.zoho.accounts.zohoaccounts

import app.model.IamToken

internal suspend fun IAMOAuth2SDKImpl.handleRedirectionFinishCoroutine(response: IamToken) {
    completeRedirection(
        IAMOAuth2SDKImpl.currentUser,
        response,
        IAMOAuth2SDKImpl.tokenCallback
    )
}
