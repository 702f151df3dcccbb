/*
 * The result for one permission: a granted flag, plus a rationale flag defaulting to false.
 */
package com.zoho.desk.platform.binder.core.data

data class ZPlatformPermissionResult(
    var permission: String, var permissionGranted: Boolean, var showRequestPermissionRationale: Boolean = false)
