package com.zoho.accounts.zohoaccounts

import app.model.IamToken

/** Fetches the WMS token for the user: `fetchToken(user, false, true)`. */
internal fun wmsTokenFetchCoroutine(
    client: IAMOAuthClient,
    user: CurrentUser
): IamToken = client.fetchToken(user, false, true)
