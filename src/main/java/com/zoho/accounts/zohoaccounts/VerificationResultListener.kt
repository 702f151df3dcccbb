/*
 * Turns a token callback's outcome into a verification result for a logout callback, with both
 * paths ending in handleVerificationResult. Success may first record a last-login time; failure
 * reports the error unless it is invalid_mobile_code, then wraps the code in a token.
 */
package com.zoho.accounts.zohoaccounts

import app.model.ErrorCode
import model.TokenCallback
import app.model.IamToken
import app.model.TokenDatabase
import maps.internal.LogoutCallback

internal class VerificationResultListener(
    private val token: IamToken,
    private val oauth: IAMOAuth2SDKImpl,
    private val currentUser: CurrentUser,
    private val zuid: String,
    private val callback: LogoutCallback
) : TokenCallback() {
    override fun onComplete() {
    }

    override fun onSuccess(result: IamToken?) {
        // Tests the token given at construction rather than the result received, so last login is
        // updated even when the result itself carries an error.
        if (token.errorCode == ErrorCode.OK) {
            val tokenDatabase = TokenDatabase.getInstance(oauth.appContext)
            tokenDatabase.updateLastLogin(currentUser.zuid, zuid, System.currentTimeMillis())

        }
        oauth.handleVerificationResult(result, callback)
    }

    override fun onFailure(errorCode: ErrorCode?) {
        if (errorCode != ErrorCode.invalid_mobile_code) {
            CrashReporter.reportException(Throwable("zuid:${errorCode?.name}:${errorCode?.description}"))
        }
        oauth.handleVerificationResult(IamToken(errorCode), callback)
    }
}
