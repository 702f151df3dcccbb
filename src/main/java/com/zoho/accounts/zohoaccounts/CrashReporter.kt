package com.zoho.accounts.zohoaccounts

import android.content.Context
import android.os.Build
import app.model.ErrorReport
import org.json.JSONException
import org.json.JSONObject
import java.util.Arrays

/**
 * Forwards exceptions, together with device context, to the configured
 * error reporter. If no reporter is set, the call does nothing.
 */
object CrashReporter {

    /**
     * Reports [ex] with device context:
     *  - device model + brand (`deviceModel`)
     *  - timestamp in ms (`timestamp`)
     *  - `os.arch` + `Build.SUPPORTED_ABIS` (`cpuArch`, `supportedCpu`)
     */
    @JvmStatic
    fun reportException(ex: Throwable) {
        // Device info is built only when a reporter is set.
        IAMOAuth2SDKImpl.errorReporter()?.report(
            ErrorReport(buildDeviceInfo(), ex)
        )
    }

    /**
     * Reports [ex] with device context and, when [context] is given, the
     * package name, storage info, available storage and encrypted-database
     * status.
     */
    @JvmStatic
    fun reportExceptionWithContext(ex: Throwable, context: Context?) {
        IAMOAuth2SDKImpl.errorReporter()?.report(
            ErrorReport(buildContextInfo(context), ex)
        )
    }

    fun buildDeviceInfo(): JSONObject {
        val info = JSONObject()
        try {
            // No separator, so model "X" and brand "Y" give "XY".
            info.put("deviceModel", Build.MODEL + Build.BRAND)
            info.put("timestamp", System.currentTimeMillis())
            // os.arch can be null, and putting null removes the key, so cpuArch may be absent.
            info.put("cpuArch", System.getProperty("os.arch"))
            // Gives a bracketed list such as "[arm64-v8a, armeabi-v7a]".
            info.put("supportedCpu", Arrays.toString(Build.SUPPORTED_ABIS))
        } catch (e: JSONException) {
            // Keeps whatever was populated before the failure.
        }
        return info
    }

    fun buildContextInfo(context: Context?): JSONObject {
        // Device fields are added first, so they survive a failure in the context fields.
        val info = buildDeviceInfo()
        if (context != null) {
            // One try covers all four puts, so a failure skips the puts after it.
            try {
                info.put("packageName", context.packageName)
                info.put("storageInfo", AppUtils.storageInfo(context))
                info.put("availableStorage", AppUtils.availableStorage(context))
                info.put("is_db_encrypted", AppUtils.isDbEncrypted(context))
            } catch (e: JSONException) {
                // Keeps whatever was populated before the failure.
            }
        }
        return info
    }
}
