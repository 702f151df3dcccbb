package com.zoho.accounts.zohoaccounts

import app.model.ErrorCode
import app.model.IamToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Fetches the given user's token, stores it on the IO dispatcher and returns it. */
internal suspend fun getTokenCoroutine(
    user: CurrentUser,
    iam: IAMOAuth2SDKImpl
): IamToken {
    // The error code is only evaluated here; the fetch goes on either way.
    if (!user.isSignedIn()) ErrorCode.user_not_signed_in

    iam.prepareUser(user)

    // Fetched on the caller's dispatcher; only the storing step moves to IO.
    val response = IAMOAuthClient.getInstance(iam.clientId()).fetchToken(user, false, false)

    withContext(Dispatchers.IO) { tokenStoreCoroutine(iam, user, response) }
    // Returned only after the store finishes, because withContext suspends until then.
    return response
}
