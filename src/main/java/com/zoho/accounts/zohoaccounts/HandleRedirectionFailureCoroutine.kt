/*
 * Completes a redirection with the given token, using the SDK's shared current user and token
 * callback.
 */
package com.zoho.accounts.zohoaccounts

import app.model.IamToken

internal suspend fun IAMOAuth2SDKImpl.handleRedirectionFailureCoroutine(response: IamToken) {
    completeRedirection(
        IAMOAuth2SDKImpl.currentUser,
        response,
        IAMOAuth2SDKImpl.tokenCallback
    )
}
