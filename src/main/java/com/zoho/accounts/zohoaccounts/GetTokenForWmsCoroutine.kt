package com.zoho.accounts.zohoaccounts

import app.model.IAMTokenCallback2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Fetches the WMS token on the IO dispatcher and delivers it to [callback]
 *  on the main dispatcher. */
internal suspend fun getTokenForWmsCoroutine(
    client: IAMOAuthClient,
    user: CurrentUser,
    iam: IAMOAuth2SDKImpl,
    callback: IAMTokenCallback2
) {
    // The blocking fetch stays off the main thread.
    val token = withContext(Dispatchers.IO) { wmsTokenFetchCoroutine(client, user) }
    // Delivery waits for the fetch; an exception from the fetch propagates and skips delivery.
    withContext(Dispatchers.Main) {
        wmsTokenStoreCoroutine(iam, user, token, callback)
    }
}
