package com.zoho.accounts.zohoaccounts

import app.model.IamToken

internal suspend fun IAMOAuth2SDKImpl.deviceVerificationTokenCoroutine(currentUser: CurrentUser): IamToken {
    // Delegates directly to fetchDeviceToken for the given user.
    return fetchDeviceToken(currentUser)
}
