/*
 * When invoked, delivers the held token to the callback's onSuccess, doing nothing if the callback
 * is null.
 */
package com.zoho.accounts.zohoaccounts

import model.IAMTokenCallback
import app.model.IamToken

class SuccessTokenCallbackCoroutine(
    private val callback: IAMTokenCallback?,
    private val token: IamToken
) {
    operator fun invoke() {
        callback?.onSuccess(token)
    }
}
