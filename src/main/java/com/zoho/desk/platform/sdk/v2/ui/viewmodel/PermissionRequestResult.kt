/*
 * Wraps a permission callback and hands each result list to it unchanged.
 */
package com.zoho.desk.platform.sdk.v2.ui.viewmodel

class PermissionRequestResult(private val callback: (List<*>) -> Unit): (List<*>) -> Unit {
    override fun invoke(result: List<*>) {
        callback(result)
    }
}
