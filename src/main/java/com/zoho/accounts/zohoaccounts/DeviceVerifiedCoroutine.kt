/*
 * Forwards a verified token and its callback to the owner's onDeviceVerified and does nothing
 * else.
 */
package com.zoho.accounts.zohoaccounts

import app.model.AuthResultCallback
import app.model.IamToken

internal class DeviceVerifiedCoroutine(
    private val owner: IAMOAuth2SDKImpl,
    private val token: IamToken,
    private val callback: AuthResultCallback,
) {
    fun run() {
        owner.onDeviceVerified(token, callback)
    }
}
