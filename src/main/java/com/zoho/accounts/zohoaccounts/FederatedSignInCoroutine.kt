/*
 * Clears stored crypto keys, then builds the auth URL from the redirect URI and params and opens
 * it. Key deletion completes before the URL is built.
 */
package com.zoho.accounts.zohoaccounts

internal suspend fun federatedSignInCoroutine(impl: IAMOAuth2SDKImpl, params: HashMap<String, String>) {
    federatedCryptoCoroutine(impl)
    val authUrl = AuthUrlBuilder.buildAuthUrl(
        impl.context,
        IAMConfig.getInstance().redirectUri,
        params
    )
    federatedAuthOpenCoroutine(impl, authUrl)
}
