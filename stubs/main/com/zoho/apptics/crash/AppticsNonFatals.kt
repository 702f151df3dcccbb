// A plain stand-in for the crash-reporting SDK's non-fatal reporter, which no registry serves:
// each report goes to the device log instead of the crash server.
package com.zoho.apptics.crash

import android.util.Log
import org.json.JSONObject

object AppticsNonFatals {

    private const val TAG = "NonFatal"

    /** Reports a non-fatal throwable. */
    fun a(throwable: Throwable) {
        Log.w(TAG, throwable.message, throwable)
    }

    /** Reports a non-fatal throwable with custom properties. */
    fun b(throwable: Throwable, properties: JSONObject) {
        Log.w(TAG, "${throwable.message} $properties", throwable)
    }
}
