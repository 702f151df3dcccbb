package com.zoho.accounts.zohoaccounts

import model.IAMTokenCallback

// Requests the remote login key off the main thread, then reports the result on the main thread.
internal suspend fun remoteLoginKeyCoroutine(
    impl: IAMOAuth2SDKImpl,
    chatError: ChatError,
    headers: HashMap<String, String>,
    tokenHeaders: HashMap<String, String>,
    callback: IAMTokenCallback
) {
    // Suspends until the request returns, so reporting never sees a pending response.
    val response = remoteLoginKeyRequestCoroutine(impl, chatError, headers, tokenHeaders)
    remoteLoginKeyResultCoroutine(response, callback)
}
