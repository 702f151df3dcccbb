package com.zoho.accounts.zohoaccounts

import app.model.IAMTokenCallback2
import app.model.IamToken

/** Hands the fetched WMS token for the user to the caller's [IAMTokenCallback2]. */
internal fun wmsTokenStoreCoroutine(
    iam: IAMOAuth2SDKImpl,
    user: CurrentUser,
    token: IamToken,
    callback: IAMTokenCallback2
) {
    // getTokenForWmsCoroutine calls this on the main dispatcher, so the callback runs there.
    iam.deliverToken(user, token, callback)
}
