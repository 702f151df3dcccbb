package com.zoho.accounts.zohoaccounts

import app.model.ErrorCode

/** Routes [error] to the matching callback:
 *
 *    - `GSignIn` / `GSignUp` → the token callback.
 *    - every other type → the default callback. */
internal suspend fun failureCallbackCoroutine(
    type: String,
    error: ErrorCode
) {
    // The match is exact and case-sensitive; any other type goes to the default callback.
    when (type) {
        "GSignIn", "GSignUp" -> {
            // If the callback is null, the error is dropped.
            val token = IAMOAuth2SDKImpl.tokenCallback()
            if (token != null) token.onFailure(error)
        }
        else -> {
            val default = IAMOAuth2SDKImpl.defaultCallback()
            if (default != null) default.onFailure(error)
        }
    }
}
