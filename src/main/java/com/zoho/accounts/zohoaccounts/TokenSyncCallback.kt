/*
 * Passes token events to an optional wrapped callback. When a fetch completes for a logged-in
 * user, it first refreshes the SDK's cached user from the token database.
 */
package com.zoho.accounts.zohoaccounts

import app.model.ErrorCode
import app.model.IAMTokenCallback2
import app.model.IamToken
import app.model.TokenDatabase

class TokenSyncCallback(
    private val callback: IAMTokenCallback2?,
    private val user: CurrentUser,
    private val sdk: IAMOAuth2SDKImpl?
) : IAMTokenCallback2() {

    override fun onTokenFetchStarted() {
        callback?.onTokenFetchStarted()
    }

    override fun onTokenFetchComplete(iamToken: IamToken) {

        // The delete runs before the read, so currentUser becomes whatever the database holds for
        // this zuid afterwards.
        if (user.isLoggedIn) {
            TokenDatabase.getInstance(sdk!!.context).deleteUser(user.zuid, 1)
            val refreshUser = TokenDatabase.getInstance(sdk.context).getUser(user.zuid)
            sdk.currentUser = refreshUser
        }

        callback?.onTokenFetchComplete(iamToken)
    }

    override fun onTokenFetchFailed(error: ErrorCode) {
        callback?.onTokenFetchFailed(error)
    }
}
