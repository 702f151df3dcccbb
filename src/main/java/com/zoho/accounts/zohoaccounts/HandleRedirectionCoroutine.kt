/*
 * Fetches the redirection token on the IO dispatcher, then completes the redirection with it on
 * the Main dispatcher.
 */
package com.zoho.accounts.zohoaccounts

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun IAMOAuth2SDKImpl.handleRedirectionCoroutine() {
    val redirectionTokenResponse = withContext(Dispatchers.IO) {
        redirectionResponseCoroutine()
    }
    withContext(Dispatchers.Main) {
        handleRedirectionFinishCoroutine(redirectionTokenResponse)
    }
}
