/*
 * Posts the URL-encoded ChatError token as a form on the IO dispatcher, along with the given
 * headers and token headers, and returns the ApiResult to the caller.
 */
package com.zoho.accounts.zohoaccounts

import app.networking.ApiResult
import app.networking.NetworkingUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun remoteLoginKeyRequestCoroutine(
    impl: IAMOAuth2SDKImpl,
    chatError: ChatError,
    headers: HashMap<String, String>,
    tokenHeaders: HashMap<String, String>
): ApiResult {
    return withContext(Dispatchers.IO) {
        val networking = NetworkingUtil.getInstance(impl.context)

        networking?.postForm(
            AuthUrlBuilder.encodeValue(chatError.token),
            headers,
            tokenHeaders

        )!!
    }
}
