package com.zoho.accounts.zohoaccounts

import app.model.IamToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Delivers the confirmation response for the current user to the default
 *  callback on the main dispatcher. */
internal suspend fun confirmationTokenCoroutine(
    iam: IAMOAuth2SDKImpl,
    response: IamToken
) {
    // currentUser and defaultCallback are read on Main at delivery time, not when the coroutine
    // starts.
    withContext(Dispatchers.Main) {
        iam.deliverToken(
            IAMOAuth2SDKImpl.currentUser(),
            response,
            IAMOAuth2SDKImpl.defaultCallback()
        )
    }
}
