/*
 * Sends device details for a session and token, then passes the network response and the callback
 * to the SDK for handling.
 */
package com.zoho.accounts.zohoaccounts

import android.content.Context
import callback.AppErrorCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.IamToken

class UpdateDeviceDetailsCoroutine(
    private val client: IAMOAuth2Client,
    private val context: Context,
    private val token: IamToken,
    private val session: CurrentUser,
    private val sdk: IAMOAuth2SDKImpl,
    private val callback: AppErrorCallback
) {
    suspend operator fun invoke() {
        // The network call runs on the IO dispatcher and the response is handled on Main
        // afterwards; invoke suspends until both finish, so it must run inside a coroutine.
        val iamNetworkResponse = withContext(Dispatchers.IO) {
            client.sendDeviceDetails(context, token, session)
        }
        withContext(Dispatchers.Main) {
            sdk.handleDeviceDetailsResponse(iamNetworkResponse, callback)
        }
    }
}
