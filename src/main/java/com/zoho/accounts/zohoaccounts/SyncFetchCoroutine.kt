/*
 * Runs the sync request on the caller's dispatcher. It then switches to the main thread so the SDK
 * can handle the result for this token and user.
 */
package com.zoho.accounts.zohoaccounts

import android.content.Context
import app.model.IamToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun syncFetchCoroutine(
    client: IAMOAuthClient,
    context: Context,
    token: IamToken,
    user: CurrentUser,
    sdkImpl: IAMOAuth2SDKImpl
) {

    val apiResult = client.fetchSyncResult(context, token, user)

    withContext(Dispatchers.Main) {

        IAMOAuth2SDKImpl.handleSyncResult(sdkImpl, context, apiResult, token, user)
    }
}
