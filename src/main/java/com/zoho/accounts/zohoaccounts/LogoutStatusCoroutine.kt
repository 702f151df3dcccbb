/*
 * Forwards a logout to logoutWithStatus, passing user, token and callback unchanged and the reason
 * as its enum constant name.
 */
package com.zoho.accounts.zohoaccounts

import app.model.IamToken
import maps.internal.LogoutCallback
import logout.LogoutReason

internal suspend fun IAMOAuth2SDKImpl.logoutStatusCoroutine(
    currentUser: CurrentUser,
    token: IamToken,
    callback: LogoutCallback,
    logoutReason: LogoutReason
) {
    logoutWithStatus(currentUser, token, callback, logoutReason.name)
}
