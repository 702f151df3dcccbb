/*
 * Whatever result arrives, reports user_already_logged_in tagged with the given zuid to the error
 * callback, if one is set; closing just runs onDone.
 */
package com.zoho.accounts.zohoaccounts

import app.model.ErrorCode
import app.model.IamToken
import maps.internal.LogoutCallback

internal class AlreadyLoggedInListener(
    private val onDone: () -> Unit,
    private val zuid: String,
    private val errorCallback: CurrentUser.ErrorCallback?
) : LogoutCallback {
    override fun onResult(result: IamToken?) {
        val code = ErrorCode.user_already_logged_in
        code.attachZuid(zuid)
        errorCallback?.onError(code)
    }

    override fun onClose() = onDone()
}
