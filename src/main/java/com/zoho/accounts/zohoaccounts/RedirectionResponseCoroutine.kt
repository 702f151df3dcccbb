/*
 * Asks the app-context client for a force-refreshed token for the shared current user, throwing
 * NullPointerException when that user is null.
 */
package com.zoho.accounts.zohoaccounts

import app.model.IamToken

internal suspend fun IAMOAuth2SDKImpl.redirectionResponseCoroutine(): IamToken {
    val iamClient = IAMOAuthClient.getInstance(appContext)
    val currentUser = IAMOAuth2SDKImpl.currentUser
    return iamClient.requestToken(
        currentUser!!,
        forceRefresh = true,
        forceFetch = false
    )
}
