/*
 * Requests a force-refreshed token for the SDK's shared current user; if no current user is set,
 * the !! throws NullPointerException.
 */
package com.zoho.accounts.zohoaccounts

import app.model.IamToken

internal suspend fun IAMOAuth2SDKImpl.redirectionErrorResponseCoroutine(): IamToken {
    val iamClient = IAMOAuthClient.getInstance(appContext)
    val currentUser = IAMOAuth2SDKImpl.currentUser
    return iamClient.requestToken(
        currentUser!!,
        forceRefresh = true,
        forceFetch = false
    )
}
