/*
 * Wraps a CurrentUser.Callback so fetched user data gets the known user's zuid and is saved to
 * TokenDatabase before the wrapped callback sees it. Failures pass straight through.
 */
package com.zoho.accounts.zohoaccounts

import app.model.ErrorCode
import app.model.TokenDatabase

internal class UserDataCallback(
    private val currentUser: CurrentUser,
    private val owner: IAMOAuth2SDKImpl,
    private val callback: CurrentUser.Callback,
) : CurrentUser.Callback {

    override fun onFailure(errorCode: ErrorCode) {
        callback.onFailure(errorCode)
    }

    override fun onSuccess(userData: CurrentUser) {
        // The zuid is set before saveUser, so the stored record carries the known user's zuid.
        userData.setZuid(currentUser.getZuid())
        TokenDatabase.getInstance(owner.getAppContext()).saveUser(userData)
        callback.onSuccess(userData)
    }
}
