package com.zoho.accounts.zohoaccounts

import app.model.ErrorCode
import model.IAMTokenCallback
import app.model.SecurePrefs
import app.networking.ApiResult
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal fun federatedTokenHandlerCoroutine(
    result: ApiResult?,
    callback: IAMTokenCallback,
    impl: IAMOAuth2SDKImpl
) {
    // The result must be non-null; failures pass on the result's own error code.
    if (result!!.isSuccess()) {
        IAMOAuth2SDKImpl.onFederatedStart(callback)
        val response = result.response

        val params: HashMap<String, String> = HashMap<String, String>()
        if(impl.context!=null && AppUtils.isNewApp(impl.context)){
            params["is_new_app"] = "true"
        }
        // optString gives an empty string when "tok" is absent, so fs_token is always set.
        val token = response.optString("tok")
        params["fs_token"] = token

        // Without a stored public key the keys are reset before the auth URL is opened.
        if (SecurePrefs.getString(impl.context, "publickey") != null) {
            val authUrl = AuthUrlBuilder.buildAuthUrl(
                impl.context,
                IAMConfig.getInstance().redirectUri,
                params
            )
            impl.openAuthUrl(authUrl, -1, true)
        } else {
            GlobalScope.launch {
                // The catch runs inside the coroutine, so a failure in sign-in itself reaches it.
                try {
                    federatedSignInCoroutine(impl, params)
                } catch (e: Exception) {
                    e.reportExceptionWithContext(impl.context)
                    // A failure is reported as federated_sign_in_failed with the exception
                    // attached.
                    val it = ErrorCode.federated_sign_in_failed
                    it.exception = e
                    callback.onTokenFailed(it)
                }
            }
        }
    } else {
        val it = result.errorCode
        it.exception = result.error
        callback.onTokenFailed(it)
    }
}
