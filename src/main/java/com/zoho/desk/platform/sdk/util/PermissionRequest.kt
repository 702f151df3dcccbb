/*
 * Data class that pairs permission names with a PermissionRequestResult. It overrides equals and
 * hashCode so two requests for the same names in the same order compare equal even when they hold
 * different array objects.
 */
package com.zoho.desk.platform.sdk.util

import com.zoho.desk.platform.sdk.v2.ui.viewmodel.PermissionRequestResult

internal data class PermissionRequest(
    val permissions: Array<String>,
    val permissionsResult: PermissionRequestResult
) : AppPermission() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as PermissionRequest
        if (!permissions.contentEquals(other.permissions)) return false
        return permissionsResult == other.permissionsResult
    }

    override fun hashCode(): Int {
        // Example: arrays ["a","b"] and a copy of it give the same contentHashCode. So equal
        // instances get the same hash, as the content-based equals requires.
        val result = permissions.contentHashCode() * 31
        return permissionsResult.hashCode() + result
    }
}
