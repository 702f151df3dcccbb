package com.zoho.accounts.zohoaccounts

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Opens the auth URL on the main thread; the last parameter keeps its default.
internal suspend fun federatedAuthOpenCoroutine(impl: IAMOAuth2SDKImpl, authUrl: String) {
    // Callers may be off the main thread, so this switches to it before opening.
    withContext(Dispatchers.Main) {
        impl.openAuthUrl(authUrl, -1, true)
    }
}
