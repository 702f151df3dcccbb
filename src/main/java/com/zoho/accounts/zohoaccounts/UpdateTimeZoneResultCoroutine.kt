/*
 * Passes a time zone update's ApiResult, with the token, user state, zuid and callback, to the
 * owner's handleTimeZoneResult.
 */
package com.zoho.accounts.zohoaccounts

import app.model.IAMTokenCallback2
import app.model.IamToken
import app.networking.ApiResult

internal class UpdateTimeZoneResultCoroutine(
    private val owner: IAMOAuth2SDKImpl,
    private val token: IamToken,
    private val userState: CurrentUser,
    private val zuid: String,
    private val callback: IAMTokenCallback2,
    private val result: ApiResult,
) {
    fun run() {
        // This class never calls the callback itself; it only hands it on.
        owner.handleTimeZoneResult(token, userState, zuid, callback, result)
    }
}
