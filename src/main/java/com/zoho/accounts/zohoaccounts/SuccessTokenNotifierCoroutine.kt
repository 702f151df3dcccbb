/*
 * Passes the token to the SDK's shared success callback, and does nothing if none is set.
 */
package com.zoho.accounts.zohoaccounts

import app.model.IamToken

internal suspend fun successTokenNotifierCoroutine(token: IamToken) {
    IAMOAuth2SDKImpl.successCallback?.onSuccess(token)
}
