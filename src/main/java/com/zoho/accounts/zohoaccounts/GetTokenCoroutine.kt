package com.zoho.accounts.zohoaccounts

import app.model.ErrorCode
import app.model.IamToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Fetches the given user's token, stores it on the IO dispatcher and returns it; a signed-out user gets user_not_signed_in. */
internal suspend fun getTokenCoroutine(
    user: CurrentUser,
    iam: IAMOAuth2SDKImpl
): IamToken {
    if (!user.isSignedIn()) return IamToken(ErrorCode.user_not_signed_in)

    iam.prepareUser(user)

    // Fetched on the caller's dispatcher; only the storing step moves to IO.
    val response = IAMOAuthClient.getInstance(iam.clientId()).fetchToken(user, false, false)

    withContext(Dispatchers.IO) { tokenStoreCoroutine(iam, user, response) }
    // Returned only after the store finishes, because withContext suspends until then.
    return response
}
