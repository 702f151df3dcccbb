package com.zoho.accounts.zohoaccounts

import app.model.ErrorCode
import app.model.IamToken
import maps.internal.LogoutCallback

internal class LogoutCallbackListener : LogoutCallback {

    override fun onResult(result: IamToken) {
        // An OK result goes to onSuccess; any other goes to onFailure with its error code.
        if (result.errorCode == ErrorCode.OK) IAMOAuth2SDKImpl.tokenCallback?.onSuccess(result)
        else IAMOAuth2SDKImpl.tokenCallback?.onFailure(result.errorCode)
    }

    override fun onClose() {
        IAMOAuth2SDKImpl.tokenCallback?.onSuccess(IamToken(ErrorCode.close_account))
    }
}
