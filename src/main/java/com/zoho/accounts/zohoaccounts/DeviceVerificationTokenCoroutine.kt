/*
 * Gives two suspend ways to get a token for a user: an extension that delegates to
 * fetchDeviceToken, and a class whose invoke delegates to fetchToken.
 */
package com.zoho.accounts.zohoaccounts

import app.model.IamToken

internal suspend fun IAMOAuth2SDKImpl.deviceVerificationTokenCoroutine(currentUser: CurrentUser): IamToken {
    return fetchDeviceToken(currentUser)
}

class DeviceVerificationTokenCoroutine(
    private val sdk: IAMOAuth2SDKImpl,
    private val session: CurrentUser
) {
    suspend operator fun invoke(): IamToken {
        return sdk.fetchToken(session)
    }
}
