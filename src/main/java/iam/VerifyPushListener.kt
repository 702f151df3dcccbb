package iam

import app.model.ErrorCode

/** Told how a push verification (account recovery) ended: verified, failed, or closed without an answer. */
interface VerifyPushListener {
    fun onSuccess()

    fun onError(errorCode: ErrorCode)

    fun onDismiss()
}
