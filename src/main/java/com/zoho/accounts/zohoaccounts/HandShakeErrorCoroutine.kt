/*
 * Reports a handshake failure by turning the "header_error" header into an ErrorCode with
 * NetworkUtil.toErrorCode.
 */
package com.zoho.accounts.zohoaccounts

import app.model.ItemCornerRadiusUpdate

internal class HandShakeErrorCoroutine(
    private val callback: ItemCornerRadiusUpdate?,
    private val headers: HashMap<String, String>,
) {
    fun run() {
        // If the map has no such key, toErrorCode receives null.
        callback?.onFailure(NetworkUtil.toErrorCode(headers["header_error"]))
    }
}
