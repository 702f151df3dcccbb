package com.zoho.accounts.zohoaccounts

import app.model.ErrorCode
import app.model.IamToken
import maps.internal.LogoutCallback

internal class LogoutCallbackListener : LogoutCallback {

    override fun onResult(result: IamToken) {
        // Every result, including OK, goes to onFailure with its error code.
        IAMOAuth2SDKImpl.tokenCallback?.onFailure(result.errorCode)
    }

    override fun onClose() {
        IAMOAuth2SDKImpl.tokenCallback?.onSuccess(IamToken(ErrorCode.close_account))
    }
}
