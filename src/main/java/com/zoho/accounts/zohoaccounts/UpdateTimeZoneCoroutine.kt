/*
 * Sends a time zone payload through IAMOAuthClient for a user and token, then switches to the main
 * dispatcher so UpdateTimeZoneResultCoroutine can pass the ApiResult to the owner.
 */
package com.zoho.accounts.zohoaccounts

import android.content.Context
import app.model.IAMTokenCallback2
import app.model.IamToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal class UpdateTimeZoneCoroutine(
    private val client: IAMOAuthClient,
    private val context: Context,
    private val userState: CurrentUser,
    private val token: IamToken,
    private val payload: JSONObject,
    private val owner: IAMOAuth2SDKImpl,
    private val zuid: String,
    private val callback: IAMTokenCallback2,
) {
    suspend fun run() {
        // This call runs in the context run() was called from. Only the handling of the result
        // moves to Main.
        val result = client.updateTimeZone(context, userState, token, payload)
        withContext(Dispatchers.Main) {
            UpdateTimeZoneResultCoroutine(owner, token, userState, zuid, callback, result).run()
        }
    }
}
