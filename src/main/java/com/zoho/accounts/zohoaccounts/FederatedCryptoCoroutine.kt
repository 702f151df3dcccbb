/*
 * Deletes stored crypto keys via CryptoUtil on the IO dispatcher, suspending the caller until
 * deletion finishes.
 */
package com.zoho.accounts.zohoaccounts

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun federatedCryptoCoroutine(impl: IAMOAuth2SDKImpl) {
    withContext(Dispatchers.IO) {
        CryptoUtil.deleteKeys(impl.context)
    }
}
