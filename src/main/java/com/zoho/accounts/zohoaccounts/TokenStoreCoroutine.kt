package com.zoho.accounts.zohoaccounts

import app.model.IamToken

/** Stores the fetched token for the given user. */
internal fun tokenStoreCoroutine(
    iam: IAMOAuth2SDKImpl,
    user: CurrentUser,
    token: IamToken
) {
    // Runs on the caller's thread; getTokenCoroutine invokes it on the IO dispatcher.
    iam.saveUserToken(user, token)
}
