/*
 * Reports success to the given logout callback by passing it a token that holds ErrorCode.OK.
 */
package com.zoho.accounts.zohoaccounts

import app.model.ErrorCode
import app.model.IamToken
import maps.internal.LogoutCallback

internal suspend fun logoutOkCoroutine(callback: LogoutCallback) {
    callback.onResult(IamToken(ErrorCode.OK))
}
