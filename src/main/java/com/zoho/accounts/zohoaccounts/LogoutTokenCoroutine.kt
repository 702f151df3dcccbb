/*
 * Requests a token for the user through this client, forcing a refresh but not a forced fetch.
 */
package com.zoho.accounts.zohoaccounts

import app.model.IamToken

internal suspend fun IAMOAuthClient.logoutTokenCoroutine(currentUser: CurrentUser): IamToken {
    return requestToken(
        currentUser,
        forceRefresh = true,
        forceFetch = false
    )
}
