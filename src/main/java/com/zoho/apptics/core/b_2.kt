// A plain stand-in for the analytics SDK's device-state helpers (the maker's Apptics core, which no
// registry serves), under the short names its callers use: each value is read from this device.
package com.zoho.apptics.core

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.os.Environment
import android.os.StatFs
import android.telephony.TelephonyManager
import app.di.ServiceLocator
import db.ClockImpl
import java.util.TimeZone

/** Time, as the SDK stamps its records. */
object f_2 {
    @JvmStatic
    fun q(): Long = System.currentTimeMillis()
}

class b_2 {
    /** The device's screen orientation (g(): the Configuration orientation code). */
    class Orientation(private val code: Int) {
        fun g(): Int = code
    }

    /** The kind of device (g(): "mobile" or "tablet"). */
    class DeviceType(private val name: String) {
        fun g(): String = name
    }

    companion object h_4 {
        private val context: Context get() = ServiceLocator.appContext

        /** Network status: the active network's ConnectivityManager type, -1 when offline. */
        @Suppress("DEPRECATION")
        @JvmStatic
        fun w(): Int =
            (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.type ?: -1

        /** The active network's type name ("WIFI", "MOBILE" …), "" when offline. */
        @Suppress("DEPRECATION")
        @JvmStatic
        fun o(): String =
            (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.typeName.orEmpty()

        /** Battery level in percent, -1 when unknown. */
        fun h(): Int {
            val battery = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: return -1
            val level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            return if (level < 0 || scale <= 0) -1 else level * 100 / scale
        }

        /** The device's time zone id. */
        fun G(): String? = TimeZone.getDefault().id

        /** When the analytics session started (0 before it did). */
        fun B(): Long = (ServiceLocator.clock as? ClockImpl)?.sessionStartTime ?: 0L

        /** Total memory in bytes. */
        fun H(): String = ActivityManager.MemoryInfo().also {
            (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(it)
        }.totalMem.toString()

        /** The mobile network operator's name, "" without one. */
        fun A(): String = (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkOperatorName.orEmpty()

        fun x(): Orientation = Orientation(context.resources.configuration.orientation)

        /** The app's version name, "" when unknown. */
        fun g(): String = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()

        /** The OS version ("14" …). */
        fun k(): String = android.os.Build.VERSION.RELEASE

        /** The kind of device: a tablet from a smallest width of 600 dp, else a mobile. */
        fun m(): DeviceType = DeviceType(if (context.resources.configuration.smallestScreenWidthDp >= 600) "tablet" else "mobile")

        /** The device's country code ("IN", "US" …) from its locale. */
        fun j(): String = java.util.Locale.getDefault().country

        /** Total storage of the data partition in bytes. */
        fun z(): String = StatFs(Environment.getDataDirectory().path).totalBytes.toString()
    }
}
