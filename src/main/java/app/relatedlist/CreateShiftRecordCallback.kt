/*
 * Handles the result of a create request in the shift flow. Errors resolve one message and show it
 * as an alert for an INVALID_DATA detail or as a toast otherwise. Success runs clearPending, shows
 * a created toast and dismisses the form dialog. Unlike the related-record create callback, it
 * does not call showContent on error and has no duplicate retry.
 */
package app.relatedlist

import android.widget.Toast
import app.analytics3.ZennonixTracker
import app.notes.DialogUtil
import app.strings.ModulesSingleton
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.usecase.UseCase.UseCaseCallback
import org.json.JSONObject

internal class CreateShiftRecordCallback(
    private val fragment: RelatedListFragment,
    private val moduleApiName: String,
    private val recordId: String
) : UseCaseCallback<JSONObject?> {

    override fun onError(zennonixTracker: ZennonixTracker?) {
        // A missing tracker, a missing message or blank text all fall back to the internal-error
        // string.
        var errorMessage = zennonixTracker?.message ?: ""
        if (errorMessage.isBlank()) {
            errorMessage = StringUtils.getStringValue(
                FSM.instance,
                com.zoho.platform.fsm.R.string.common_info_internal_error
            )
        }
        if (zennonixTracker?.detail != null &&
            zennonixTracker.detail!!.equals("INVALID_DATA", true)
        ) {
            DialogUtil.showInfoDialog(
                fragment.requireActivity(),
                StringUtils.getStringValue(
                    FSM.instance,
                    com.zoho.platform.fsm.R.string.common_text_alert_head
                ),
                errorMessage,
                null
            )
            return
        }
        Toast.makeText(
            fragment.context,
            errorMessage,
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun onSuccess(jsonObject: JSONObject?) {
        clearPending(fragment, moduleApiName, recordId)
        // The toast names the module from the fixed key "shifts", not from moduleApiName, which
        // reaches only clearPending.
        Toast.makeText(
            fragment.context,
            StringUtils.getStringValue(
                FSM.instance,
                com.zoho.platform.fsm.R.string.common_info_record_create_success,
                ModulesSingleton.getModuleName("Shifts".lowercase(), true)
            ),
            Toast.LENGTH_SHORT
        ).show()
        findFormDialog(fragment)?.dismiss()
    }
}
