package com.zoho.accounts.zohoaccounts

import android.content.Context

/** The device id the accounts server gave this install with its first token. */
object DeviceIDHelper {
    private const val KEY = "device_id"

    @JvmStatic
    fun getDeviceId(context: Context): String? =
        context.getSharedPreferences("accounts_sdk", Context.MODE_PRIVATE).getString(KEY, null)

    @JvmStatic
    fun setDeviceId(context: Context, deviceId: String) {
        context.getSharedPreferences("accounts_sdk", Context.MODE_PRIVATE).edit().putString(KEY, deviceId).apply()
    }
}
