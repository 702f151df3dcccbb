/*
 * Answers sign-in checks for one activity and mode: proceeding starts Google sign-in, while a
 * rooted device fails the token callback.
 */
package com.zoho.accounts.zohoaccounts

import android.app.Activity
import app.error.SignInListener
import app.model.ErrorCode

class SignInCallback(
    private val activity: Activity,
    private val mode: String
) : SignInListener {

    override fun onProceed() {
        val callBack = IAMOAuth2SDKImpl.tokenCallback()
        // Closes any pending token callback before sign-in starts; if none is set, this is
        // skipped.
        callBack?.close()
        GoogleSignInActivity(activity, mode).start()
    }

    override fun onRootedDevice() {
        val callBack = IAMOAuth2SDKImpl.tokenCallback()
        callBack?.onFailure(ErrorCode.rooted_device)
    }
}
