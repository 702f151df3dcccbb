/*
 * Registers a launcher for activity results through the given caller and routes each result to the
 * callback set at the moment it arrives. If no callback is set, the result is dropped.
 */
package com.zoho.desk.platform.sdk

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

class ActivityResultHolder(
    caller: ActivityResultCaller,
    contract: ActivityResultContracts.StartActivityForResult
) {
    /**
     * Registration runs in the constructor, so the holder must be built while the caller still
     * accepts registrations.
     */
    val launcher: ActivityResultLauncher<Intent> =
        caller.registerForActivityResult(contract) { result: ActivityResult ->
            handleResult(result)
        }
    /**
     * This is read when the result arrives, not at launch, so it can be set or replaced after
     * launching.
     */
    var callback: ActionHolder? = null

    private fun handleResult(result: ActivityResult) {
        callback?.let {
            it.callback(result)
        }
    }
}
