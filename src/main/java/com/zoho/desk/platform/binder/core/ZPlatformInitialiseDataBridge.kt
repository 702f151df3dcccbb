/*
 * Optional hooks for permission request and check results and for back presses. Each default does
 * nothing or returns null, so implementers override only what they need.
 */
package com.zoho.desk.platform.binder.core

import android.os.Bundle

import com.zoho.desk.platform.binder.core.data.ZPlatformPermissionResult

interface ZPlatformInitialiseDataBridge {

    fun onRequestPermissionsResult(permissionsResult: List<ZPlatformPermissionResult>) {}
    fun onCheckPermissionsResult(permissionsResult: List<ZPlatformPermissionResult>) {}
    fun onBackPressed(): Pair<Boolean, Pair<String?, Bundle?>?>? {
        return null
    }
}
