package app.core2

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

/**
 * Check if app has storage access
 */
fun Context.isStorageAccessible(): Boolean {
    // From API 29 on this is true without any check; only API 28 and below need
    // WRITE_EXTERNAL_STORAGE.
    return Build.VERSION.SDK_INT > Build.VERSION_CODES.P || hasStoragePermission()
}

/**
 * Check if app holds the WRITE_EXTERNAL_STORAGE permission
 */
fun Context.hasStoragePermission(): Boolean {
    return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
}
