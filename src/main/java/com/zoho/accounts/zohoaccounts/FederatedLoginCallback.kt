/*
 * Adapts an IAMTokenCallback to an AuthResultCallback. A fetched token goes to onSuccess, and a
 * failure is wrapped in an IamToken carrying its error code and sent to onFailure. Fetch start is
 * ignored.
 */
package com.zoho.accounts.zohoaccounts

import app.model.AuthResultCallback
import app.model.ErrorCode
import model.IAMTokenCallback
import app.model.IamToken

internal class FederatedLoginCallback(private val callback: AuthResultCallback) : IAMTokenCallback() {

    override fun onTokenFetchComplete(iamToken: IamToken) {
        callback.onSuccess(iamToken)
    }

    override fun onTokenFailed(errorCode: ErrorCode) {
        callback.onFailure(IamToken("", errorCode))
    }

    override fun onTokenFetchInitiate() {}
}
