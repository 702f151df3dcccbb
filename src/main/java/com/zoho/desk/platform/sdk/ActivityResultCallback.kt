/*
 * Wraps a lambda as a named Function1 that passes each ActivityResult to it unchanged.
 */
package com.zoho.desk.platform.sdk

import androidx.activity.result.ActivityResult

internal class ActivityResultCallback(private val callback: (ActivityResult) -> Unit) :
    Function1<ActivityResult, Unit> {
    override fun invoke(result: ActivityResult) {
        callback(result)
    }
}
