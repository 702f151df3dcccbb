/*
 * Obtains a token for a profile update. On success, the SDK continues with the token, the payload
 * bytes and the media type. On cancellation, the listener receives user_cancelled if one was
 * given.
 */
package com.zoho.accounts.zohoaccounts

import android.content.Context
import app.model.ErrorCode
import model.IAMTokenCallback
import app.model.IamToken
import profile.ProfileUpdateListener as TokenRequestListener
import profile.ProfileMediaType

class TokenRequestCallback(
    private val callback: TokenRequestListener?,
    private val sdk: IAMOAuth2SDKImpl,
    private val context: Context,
    private val data: ByteArray,
    private val options: ProfileMediaType
) : IAMTokenCallback() {
    override fun onSuccess(iamToken: IamToken) {
        sdk.continueWithToken(context, iamToken, data, options, callback)
    }

    override fun onError(errorCode: ErrorCode) {
        // The error is wrapped in a token and delivered to the SDK's shared token callback, not to
        // the profile listener.
        val iamToken = IamToken(errorCode)
        sdk.deliverToken(null, iamToken, IAMOAuth2SDKImpl.getTokenCallback())
    }

    override fun onCancel() {
        callback?.onProfileUpdateFailed(ErrorCode.user_cancelled)
    }
}
