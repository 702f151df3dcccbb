/*
 * When invoked from a coroutine, fetches a token for the given session through the SDK; the
 * top-level function simply returns the token it receives, unchanged.
 */
package com.zoho.accounts.zohoaccounts

import app.model.IamToken

class IntegrityTokenCoroutine(
    private val sdk: IAMOAuth2SDKImpl,
    private val session: CurrentUser
) {
    suspend operator fun invoke(): IamToken {
        return sdk.fetchToken(session)
    }
}

suspend fun integrityTokenCoroutine(integrityToken: IamToken): IamToken {
   return integrityToken;
}
