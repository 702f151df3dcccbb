package com.zoho.platform.fsm.billing.invoice

import app.analytics3.ZennonixTracker
import android.app.Activity
import android.content.Intent
import android.widget.Toast
import app.notes.AppConstants
import app.strings.ModulesSingleton
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import events.ResultCallback

// Handles the result of deleting the record: shows a success message, reports a deleted
// retainer invoice back to the caller and closes the screen.
class DeleteCallback(private val activity: InvoiceDetailActivity) : ResultCallback<Boolean> {
    override fun onError(error: ZennonixTracker?) {
        activity.onDeleteFailed()
    }

    override fun onSuccess(result: Boolean?) {
        // A null or false result counts as a failed delete, the same as onError.
        if (result == true) {
            Toast.makeText(
                activity.baseContext,
                StringUtils.getStringValue(
                    FSM.getApplication(),
                    R.string.common_info_record_delete_success,
                    ModulesSingleton.getModuleName(activity.recordDetails?.moduleName!!, false)
                ),
                Toast.LENGTH_SHORT
            ).show()
            // Only retainer invoices report the deletion back to the caller. Other modules just
            // close the screen.
            if (activity.recordDetails?.moduleName
                    ?.equals("Retainer_Invoices", ignoreCase = true) == true
            ) {
                activity.setResult(Activity.RESULT_OK)
                activity.recordDetails?.deleted = true
                // This result replaces the bare RESULT_OK set above. It adds the "result" and
                // "result code" extras the caller reads.
                Intent().apply {
                    putExtra("result", true)
                    putExtra("result code", AppConstants.deleteResultCode)
                    activity.setResult(Activity.RESULT_OK, this)
                }
            }
            // Runs after setResult, so any result set here goes to the caller.
            activity.finish()
        } else
            activity.onDeleteFailed()
    }
}
