package com.zoho.accounts.zohoaccounts

import app.model.IamToken

/** Fetches the token for the current user: `fetchToken(currentUser, true, false)`. */
internal fun confirmationResponseCoroutine(
    iam: IAMOAuth2SDKImpl
): IamToken =
    IAMOAuthClient.getInstance(iam.clientId())
        .fetchToken(IAMOAuth2SDKImpl.currentUser()!!, true, false)
