/*
 * Verifies the device for a user's token through IAMOAuthClient, then switches to the main
 * dispatcher so DeviceVerifiedCoroutine can pass the result to the owner's onDeviceVerified with
 * the callback.
 */
package com.zoho.accounts.zohoaccounts

import app.model.AuthResultCallback
import app.model.IamToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DeviceVerificationCoroutine(
    private val owner: IAMOAuth2SDKImpl,
    private val userState: CurrentUser,
    private val token: IamToken,
    private val zuid: String,
    private val callback: AuthResultCallback,
) {
    suspend fun run() {
        val context = owner.getAppContext()
        val client = IAMOAuthClient.getInstance(context)
        // The token returned here, not the constructor's token, is the one that reaches the
        // callback.
        val verifiedToken = client.verifyDevice(context!!, userState, token, zuid)
        withContext(Dispatchers.Main) {
            DeviceVerifiedCoroutine(owner, verifiedToken, callback).run()
        }
    }
}
