/*
 * Gathers the device, app, network and clock facts that the analytics modules attach to what they
 * record, as one object plus top-level functions and Context extensions. Each call reads its
 * answer fresh from the system: the configuration, package manager, connectivity service, Build
 * fields or secure settings. Nothing is cached or shared between calls. The functions without a
 * Context argument reach the application context through ServiceLocator.appContext.
 */
package com.zoho.zennonix.core

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.os.Build
import android.provider.Settings
import app.di.ServiceLocator
import devicesync.DeviceType
import devicesync.Orientation
import java.util.Locale
import java.util.UUID

/** Time, version and locale as the analytics modules record them. */
object ZennonixUtils {
    fun currentTimeMillis(): Long = System.currentTimeMillis()

    /** The app's version code, read from the activity's package. */
    fun moduleVersionOf(activity: Activity): Int = activity.getVersionCode()

    /**
     * The first entry of the configuration's locale list is the user's top-preference locale.
     */
    fun localeOf(activity: Activity): Locale = activity.resources.configuration.locales[0]
}

/** The time an event happened, in milliseconds. */
fun happenedAt(): Long = System.currentTimeMillis()

fun newUniqueId(): String = UUID.randomUUID().toString()

/**
 * Kotlin's infix and binds tighter than ==, so the night bits are masked out before the compare.
 * uiMode also carries the UI mode type, which the mask drops. NIGHT_NO and UNDEFINED both read as
 * false.
 */
fun isDarkModeEnabled(context: Context): Boolean =
    context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

fun Context.getModulePreferences(name: String): SharedPreferences = getSharedPreferences(name, Context.MODE_PRIVATE)

/** The active network's type (ConnectivityManager.TYPE_WIFI, TYPE_MOBILE …), or -1 without one. */
@Suppress("DEPRECATION")
fun Context.getConnectionType(): Int =
    (getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo?.type ?: -1

/** The active network's subtype (the mobile network's generation), 0 when unknown. */
@Suppress("DEPRECATION")
fun Context.getConnectionSubtype(): Int =
    (getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo?.subtype ?: 0

fun Context.getAppPackageName(): String = packageName

/** The app as the analytics server knows it: its package. */
fun Context.getAppId(): String = packageName

fun Context.getAppVersion(): String = packageManager.getPackageInfo(packageName, 0).versionName.orEmpty()

/**
 * The int versionCode field is deprecated in favour of longVersionCode, hence the suppression.
 */
@Suppress("DEPRECATION")
fun Context.getVersionCode(): Int = packageManager.getPackageInfo(packageName, 0).versionCode

fun Context.getAppCode(): Int = getVersionCode()

/**
 * Only ORIENTATION_LANDSCAPE gives LANDSCAPE; square or undefined orientation falls to PORTRAIT.
 */
fun Context.getDeviceOrientation(): Orientation =
    if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) Orientation.LANDSCAPE else Orientation.PORTRAIT

/**
 * The checks run in order and the first match wins. A TV with a wide screen stays TV, and a
 * Chromebook with a 600 dp screen is CHROMEBOOK, not TAB.
 */
fun Context.getDeviceType(): DeviceType = when {
    packageManager.hasSystemFeature("android.software.leanback") -> DeviceType.TV
    packageManager.hasSystemFeature("org.chromium.arc") -> DeviceType.CHROMEBOOK
    // smallestScreenWidthDp is the narrower side and doesn't change with rotation. A 600 x 960 dp
    // device is TAB in either orientation, while a 411 dp phone is PHONE.
    resources.configuration.smallestScreenWidthDp >= 600 -> DeviceType.TAB
    else -> DeviceType.PHONE
}

fun Context.getDeviceName(): String = "${Build.MANUFACTURER} ${Build.MODEL}"

fun Context.getOsVersion(): String = Build.VERSION.RELEASE.orEmpty()

/**
 * This reads as (flags and FLAG_DEBUGGABLE) != 0, because infix and binds tighter than !=.
 */
fun Context.isDebuggable(): Boolean = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

/**
 * Reads ANDROID_ID from the secure settings; a missing value comes back as an empty string.
 */
fun getDeviceId(): String =
    Settings.Secure.getString(ServiceLocator.appContext.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()

fun getUserAgent(): String = System.getProperty("http.agent").orEmpty()

/**
 * Online means only that an active network exists; reaching the internet is not checked.
 */
fun isDeviceOnline(): Boolean = ServiceLocator.appContext.getConnectionType() != -1
