/*
 * Routes a handshake response: a non-null ApiResult goes to the owner's handleHandShakeResponse
 * with the callback, while a null one reports iam_network_response_error.
 */
package com.zoho.accounts.zohoaccounts

import app.model.ErrorCode
import app.model.ItemCornerRadiusUpdate
import app.networking.ApiResult
import kotlinx.coroutines.CoroutineScope

internal class GenerateHandShakeIdCoroutine(
    private val response: ApiResult?,
    private val owner: IAMOAuth2SDKImpl,
    private val callback: ItemCornerRadiusUpdate?,
) {
    fun run(scope: CoroutineScope) {
        if (response != null) {
            owner.handleHandShakeResponse(response, callback)
        } else {
            // With a null callback, this failure is dropped silently.
            callback?.onFailure(ErrorCode.iam_network_response_error)
        }
    }
}
