/*
 * Reacts to the outcome of a device-details update. A failure message stores the SDK and app
 * versions under the session's preference key, sets status 0 on the token and reports the message.
 * Error codes set status 10 instead and report the code's description.
 */
package com.zoho.accounts.zohoaccounts

import android.content.Context
import callback.AppErrorCallback
import app.model.ErrorCode
import app.model.IamToken
import app.model.SecurePrefs

class AppVersionCheckCallback(
    private val context: Context,
    private val sdk: IAMOAuth2SDKImpl,
    private val session: CurrentUser,
    private val token: IamToken
) : AppErrorCallback {
    override fun onFailure(message: String) {
        val currentAppVersion = AppUtils.getAppVersion(context)
        if ("6.4.6-beta9".isNotEmpty()) {
            // Both versions are written only when the current app version is non-empty, so an
            // empty result leaves any earlier stored values untouched.
            if (currentAppVersion.isNotEmpty()) {
                SecurePrefs.putPlainString(
                    sdk.getContext(),
                    session.getPrefsKey() + "_ssokit_version",
                    "6.4.6-beta9"
                )
                SecurePrefs.putPlainString(
                    sdk.getContext(),
                    session.getPrefsKey() + "_app_version",
                    currentAppVersion
                )
            }
        }
        AppUtils.setDeviceUpdateStatus(context, token, 0)
        ErrorReporter.reportException(Exception(message))
    }

    override fun onErrorCodes(errorCodes: ErrorCode) {
        AppUtils.setDeviceUpdateStatus(context, token, 10)
        ErrorReporter.reportExceptionWithContext(
            Exception(errorCodes.description),
            sdk.getContext()
        )
    }
}
