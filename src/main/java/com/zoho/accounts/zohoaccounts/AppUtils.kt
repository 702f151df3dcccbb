package com.zoho.accounts.zohoaccounts

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Environment
import android.os.StatFs
import app.model.ErrorCode
import app.model.IamToken
import app.networking.NetworkingUtil
import java.io.IOException
import javax.net.ssl.SSLException

/** The sign-in SDK's helpers: error codes, the app's version and signature, request headers, storage. */
object AppUtils {
    /** A general error that carries the message as its exception. */
    @JvmStatic
    fun errorFromMessage(message: String): ErrorCode = ErrorCode.general_error.apply { exception = Throwable(message) }

    /** The code of a failed call: network and SSL failures by their kind, anything else a general error. */
    @JvmStatic
    fun errorFrom(e: Exception): ErrorCode = when (e) {
        is SSLException -> ErrorCode.SSL_ERROR
        is IOException -> ErrorCode.NETWORK_ERROR
        else -> ErrorCode.general_error
    }.apply { exception = e }

    /** The code that the accounts server's error name stands for. */
    @JvmStatic
    fun getErrorCodeFor(name: String?): ErrorCode = ErrorCode.fromName(name)

    /** Token calls run in coroutines (kotlinx.coroutines is on the class path). */
    @JvmStatic
    fun isCoroutineSupported(): Boolean = true

    /** The headers of a token request: the app's default headers, with the SSO flag when the account comes from the device. */
    @JvmStatic
    fun getLoginHeaderParam(context: Context, isSsoAccount: Boolean): HashMap<String, String> =
        HashMap(NetworkingUtil.buildDefaultHeaders(context)).apply { if (isSsoAccount) put("X-SSO-Account", "true") }

    /** The app is signed: the sign-in SDK refuses to hand tokens to an unsigned package. */
    @JvmStatic
    fun isAppSignatureValid(context: Context): Boolean = try {
        val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
        info.signingInfo?.apkContentsSigners?.isNotEmpty() == true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    @JvmStatic
    fun getAppVersion(context: Context): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }

    /** A fresh install: never updated since it was installed. */
    @JvmStatic
    fun isNewApp(context: Context?): Boolean = context != null && try {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        info.firstInstallTime == info.lastUpdateTime
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** Keeps how the last upload of the device's details for this token ended (0 done, 10 refused). */
    @JvmStatic
    fun setDeviceUpdateStatus(context: Context, token: IamToken, status: Int) {
        context.getSharedPreferences("accounts_sdk", Context.MODE_PRIVATE).edit()
            .putInt("device_update_status", status).apply()
    }

    @Suppress("DEPRECATION")
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true

    /** The data partition's size in bytes. */
    @JvmStatic
    fun storageInfo(context: Context): Long = StatFs(Environment.getDataDirectory().path).totalBytes

    @JvmStatic
    fun availableStorage(context: Context): Long = StatFs(Environment.getDataDirectory().path).availableBytes

    /** The SDK's token store is a plain database file. */
    @JvmStatic
    fun isDbEncrypted(context: Context): Boolean = false

    /** The app's request headers (user agent and kin). */
    @JvmStatic
    fun getHeaderParam(context: Context): Map<String, String> = NetworkingUtil.buildDefaultHeaders(context)

    /** Headers that carry a token: none of them names an error. */
    @JvmStatic
    fun isValidHeader(headers: Map<String, String?>): Boolean = !headers.containsKey("header_error") && headers.containsKey("Authorization")

    /** A stored temporary token that has not expired. */
    @JvmStatic
    fun isTokenAvailable(token: app.model.AuthToken?): Boolean = token != null && !token.isExpired(true)
}
