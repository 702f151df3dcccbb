/*
 * A token callback that ignores success, error and cancellation alike, for callers that must pass
 * a callback but need no reply.
 */
package com.zoho.accounts.zohoaccounts

import app.model.ErrorCode
import model.IAMTokenCallback
import app.model.IamToken

class EmptyTokenCallback : IAMTokenCallback() {
    override fun onSuccess(iamToken: IamToken?) {
    }

    override fun onError(errorCode: ErrorCode?) {
    }

    override fun onCancel() {
    }
}
