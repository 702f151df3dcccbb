package com.zoho.accounts.zohoaccounts

import android.content.Context
import app.model.ErrorCode

/** When the sign-in SDK syncs a user with the accounts server, and how it names a failed request. */
object NetworkUtil {
    /** A day between launch syncs once the first ten launches are counted. */
    private const val SYNC_INTERVAL_MS = 24 * 60 * 60 * 1000L

    /** The code an error name (such as a header_error entry) stands for; none is a network error. */
    @JvmStatic
    fun toErrorCode(name: String?): ErrorCode =
        if (name == null) ErrorCode.NETWORK_ERROR else ErrorCode.fromName(name)

    @JvmStatic
    fun toErrorCode(e: Exception): ErrorCode = AppUtils.errorFrom(e)

    /** A store check passed. */
    @JvmStatic
    fun isValidResult(result: Boolean): Boolean = result

    /** Headers that carry a token, not the header_error that fetching it gave. */
    @JvmStatic
    fun hasValidHeaders(headers: Map<String, String?>): Boolean = headers.isNotEmpty() && !headers.containsKey("header_error")

    /** A launch sync runs for a user that has signed in on this device. */
    @JvmStatic
    fun isLaunchSyncNeeded(context: Context?, zuid: String): Boolean = context != null && zuid.isNotEmpty()

    /** A counting window that never started (-1) or began a day ago or more. */
    @JvmStatic
    fun isSyncIntervalElapsed(startTime: Long): Boolean =
        startTime < 0 || System.currentTimeMillis() - startTime >= SYNC_INTERVAL_MS
}
