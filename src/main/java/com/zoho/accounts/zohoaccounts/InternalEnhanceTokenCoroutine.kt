/*
 * Holds a token and a result callback so that invoking it passes both to the SDK's enhanced-token
 * handling in one call.
 */
package com.zoho.accounts.zohoaccounts

import app.model.AuthResultCallback
import app.model.IamToken

class InternalEnhanceTokenCoroutine(
    private val sdk: IAMOAuth2SDKImpl,
    private val token: IamToken,
    private val callback: AuthResultCallback
) {
    operator fun invoke() {
        sdk.handleEnhancedToken(token, callback)
    }
}
